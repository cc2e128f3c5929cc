/*
 * Groups the app's enumerations as nested types of one holder class, referenced as Enum.X. Many
 * carry an explicit int or String code returned by getValue, and several add a static lookup that
 * turns a raw int code back into a constant through a switch. None of those int lookups throws on
 * an unknown code: each maps it to a fallback constant, and the fallback differs from enum to
 * enum. Adding a coded constant therefore needs both the constructor argument and a matching
 * switch case. Inside this package the simple name Enum refers to this class, not java.lang.Enum.
 */
package com.zenderex.core.Utility;

public class Enum {


       /**
        * No explicit codes; unlike the coded enums below, reordering these constants changes their
        * ordinal() values.
        */
       public enum CloudFileMetaDataErrors {
              None,
              UnsupportedMimeType,
              FileSizeTooLarge
       }

       /**
        * Codes run 0 to 4 in declaration order, so each code equals the constant's ordinal; there
        * is no reverse lookup.
        */
       public enum NotificationMessageTypes {
              None(0x000000),
              JobSearchAgent(0x000001),
              RecentSearch(0x000002),
              Recommendations(0x000003),
              MessageCenter(0x000004);

              private int value;

              private NotificationMessageTypes(int value) {
                     this.value = value;
              }

              public int getValue() {
                     return this.value;
              }
       }

       /**
        * Codes 0 to 7 follow declaration order; getValue converts to an int, but nothing converts
        * back.
        */
       public enum MessageActions {
              None(0x000000),
              Reply(0x000001),
              Unread(0x000002),
              Read(0x000003),
              Restore(0x000004),
              Trash(0x000005),
              DeletePermanently(0x000006),
              Block(0x000007);

              private int value;

              private MessageActions(int value) {
                     this.value = value;
              }

              public int getValue() {
                     return this.value;
              }
       }

       /**
        * Uncoded, so only the constant's name() and ordinal() identify it.
        */
       public enum Actions {
              None,
              Create,
              Get,
              Edit,
              Delete,
              Save,
              GetById
       }

       /**
        * Each string code equals the constant's own name, so getValue and name() give the same
        * text, e.g. TypeAheads gives "TypeAheads"; renaming a constant would not change its stored
        * code.
        */
       public enum Features {
              WebJobView("WebJobView"),
              TypeAheads("TypeAheads"),
              MessageCenter("MessageCenter");

              private String value;

              private Features(String value) {
                     this.value = value;

              }

              public String getValue() {

                     return this.value;
              }

       }

       /**
        * Uncoded; toString() yields the constant name as written, e.g. "JSR".
        */
       public enum LoginSource {
              None,
              Apply,
              JSR,
              Searches,
              JobView,
              MyJobs,
              Resumes,
              MessageCenter,
              SignUp
       }

       /**
        * Codes 0 to 3 equal the ordinals, so they work as zero-based positions; there is no
        * reverse lookup.
        */
       public enum ProfileEditingGroup {
              Experience(0),
              Education(1),
              Skills(2),
              Certifications(3);

              private int value;

              private ProfileEditingGroup(int value) {
                     this.value = value;
              }

              public int getValue() {
                     return this.value;
              }
       }

       /**
        * Uncoded, so only names and ordinals identify these fields.
        */
       public enum ResumeSettingsFields {
              Visibility,
              ResumeName,
              RecentJobTitle,
              DesiredJobTitle,
              RecentEmployer,
              CareerLevel,
              EducationLevel,
              WillingToTravel,
              Authorization,
              WantsFullTime,
              WantsPartTime,
              WantsPerDiem,
              UserLocation,
              WantsToRelocate,
              Country,
              TargetLocation,
              TargetLocationAuthorization
       }

       /**
        * Codes 0 to 3 in declaration order; getCloudProviders reverses them.
        */
       public enum CloudProviders {
              None(0x00000),
              GoogleDrive(0x00001),
              Dropbox(0x00002),
              Local(0x00003);

              private int value;

              private CloudProviders(int value) {
                     this.value = value;
              }

              public int getValue() {
                     return this.value;
              }

              /**
               * Reverses getValue through a switch whose case order need not match declaration
               * order; any code outside 0 to 3, such as -1 or 7, yields None, the same result as
               * code 0.
               */
              public static CloudProviders getCloudProviders(int cloudProvider) {
                     // This initial value is always overwritten, since the default branch also
                     // assigns None.
                     CloudProviders returnCloudProvider = None;

                     switch (cloudProvider) {
                            case 0x00000:
                                   returnCloudProvider = CloudProviders.None;
                                   break;
                            case 0x00002:
                                   returnCloudProvider = CloudProviders.Dropbox;
                                   break;
                            case 0x00001:
                                   returnCloudProvider = CloudProviders.GoogleDrive;
                                   break;
                            case 0x00003:
                                   returnCloudProvider = CloudProviders.Local;
                                   break;
                            default:
                                   returnCloudProvider = CloudProviders.None;
                     }

                     return returnCloudProvider;


              }

       }

       /**
        * The codes are three different orderings of the same tokens rv, di and dt, and getValue
        * returns them unchanged; there is no lookup from a string back to a constant.
        */
       public enum SortTypes {
              Relevance("rv.di.dt"),
              Date("dt.rv.di"),
              Distance("di.rv.dt");

              private String value;

              private SortTypes(String value) {
                     this.value = value;
              }

              public String getValue() {
                     return value;
              }
       }

       /**
        * Codes jump from 0 to 6 and then run to 11 (0x000B); the values 1 to 5 have no constant.
        */
       public enum PositionLocationTypes {
              None(0x0000),
              PhysicalAddressLocation(0x0006),
              Telecommute(0x0007),
              National(0x0008),
              Custom(0x0009),
              Undisclosed(0x000A),
              MultipleLocations(0x000B);


              private int value;

              private PositionLocationTypes(int positionLocationType) {
                     this.value = positionLocationType;
              }

              public int getValue() {
                     return this.value;
              }

              /**
               * Codes 1 to 5, negatives and anything above 11 all fall through to None, e.g. 3
               * returns None while 10 returns Undisclosed.
               */
              public static PositionLocationTypes getPositionLocationType(int positionLocation) {
                     PositionLocationTypes returnPositionLocation = None;

                     switch (positionLocation) {
                            case 0x0000:
                                   returnPositionLocation = PositionLocationTypes.None;
                                   break;
                            case 0x0006:
                                   returnPositionLocation = PositionLocationTypes.PhysicalAddressLocation;
                                   break;
                            case 0x0007:
                                   returnPositionLocation = PositionLocationTypes.Telecommute;
                                   break;
                            case 0x0008:
                                   returnPositionLocation = PositionLocationTypes.National;
                                   break;
                            case 0x0009:
                                   returnPositionLocation = PositionLocationTypes.Custom;
                                   break;
                            case 0x000A:
                                   returnPositionLocation = PositionLocationTypes.Undisclosed;
                                   break;
                            case 0x000B:
                                   returnPositionLocation = PositionLocationTypes.MultipleLocations;
                                   break;
                            default:
                                   returnPositionLocation = PositionLocationTypes.None;
                     }

                     return returnPositionLocation;


              }


       }

       /**
        * Uncoded results; Success has ordinal 0 and the failure kinds follow it.
        */
       public enum SignUpStatus {
              Success,
              EmailInvalid,
              EmailInUse,
              PasswordInvalid,
              PasswordNotStrong,
              FirstNameInvalid,
              MiddleNameInvalid,
              LastNameInvalid,
              CityNameInvalid,
              RegionNameInvalid,
              PostalCodeInvalid,
              FailedToCreateAccount,
              UnknownError
       }

       /**
        * Codes 0 to 3 equal the ordinals; getType reverses them.
        */
       public enum ResumeVisibilityStatuses {
              Public(0),
              Private(1),
              Confidential(2),
              Undefined(3);

              private int value;

              private ResumeVisibilityStatuses(int value) {
                     this.value = value;
              }


              /**
               * Case 0 shares the default branch, so any unknown code, e.g. 5 or -1, reads as
               * Public rather than Undefined.
               */
              public static ResumeVisibilityStatuses getType(int i) {
                     switch (i) {

                            case 1:
                                   return Private;

                            case 2:
                                   return Confidential;

                            case 3:
                                   return Undefined;
                            case 0:
                            default:
                                   return Public;
                     }
              }

              public int getValue() {
                     return this.value;
              }


       }

       /**
        * No stored codes: getName maps 0 to 12 onto the constants in declaration order, so each
        * int matches the constant's ordinal.
        */
       public enum PasswordStatusType {
              Success,
              InvalidEmail,
              EmailDisabled,
              DoubleOptinError,
              AccountTypeIsEmployer,
              EmailDoesNotExist,
              PasswordDoNotMatch,
              PasswordTooShort,
              PasswordNotStrong,
              PasswordWithUserInfo,
              TokenExpired,
              PasswordHasNoLicense,
              PasswordUpdateFailed;


              /**
               * Codes outside 0 to 12 also return PasswordUpdateFailed, so 12 and 99 give the same
               * constant; inserting a constant mid-list breaks the ordinal match unless the switch
               * is updated with it.
               */
              public static PasswordStatusType getName(int type) {
                     switch (type) {
                            case 0:
                                   return Success;
                            case 1:
                                   return InvalidEmail;
                            case 2:
                                   return EmailDisabled;
                            case 3:
                                   return DoubleOptinError;
                            case 4:
                                   return AccountTypeIsEmployer;
                            case 5:
                                   return EmailDoesNotExist;
                            case 6:
                                   return PasswordDoNotMatch;
                            case 7:
                                   return PasswordTooShort;
                            case 8:
                                   return PasswordNotStrong;
                            case 9:
                                   return PasswordWithUserInfo;
                            case 10:
                                   return TokenExpired;
                            case 11:
                                   return PasswordHasNoLicense;
                            case 12:
                                   return PasswordUpdateFailed;
                            default:
                                   return PasswordUpdateFailed;
                     }
              }


       }

       /**
        * Codes 0 to 4 in declaration order; getEEOType reverses them.
        */
       public enum EEOTypes {
              Gender(0x0000),
              Pre2007Ethnicity(0x0001),
              Ethnicity(0x0002),
              Veteran(0x0003),
              Disability(0x0004);


              private int value;

              private EEOTypes(int eeoType) {
                     this.value = eeoType;
              }

              public int getValue() {
                     return this.value;
              }

              /**
               * e.g. 3 returns Veteran, while 5 or -1 return Gender, so the result cannot
               * distinguish an unknown code from a real 0.
               */
              public static EEOTypes getEEOType(int eeoType) {
                     EEOTypes returnEEOType = Gender;

                     switch (eeoType) {
                            case 0x0000:
                                   returnEEOType = EEOTypes.Gender;
                                   break;
                            case 0x0001:
                                   returnEEOType = EEOTypes.Pre2007Ethnicity;
                                   break;
                            case 0x0002:
                                   returnEEOType = EEOTypes.Ethnicity;
                                   break;
                            case 0x0003:
                                   returnEEOType = EEOTypes.Veteran;
                                   break;
                            case 0x0004:
                                   returnEEOType = EEOTypes.Disability;
                                   break;
                            default:
                                   returnEEOType = EEOTypes.Gender;
                     }

                     return returnEEOType;


              }


       }


       public enum CreateAccountFeatures {
              None,
              MiddleName,
              RegionName,
              CityName,
              PrivacyOptIn
       }

       /**
        * UnKnown holds -1, separate from None at 0; the remaining constants run 1 to 10 (0x000A).
        */
       public enum UserPhoneTypes {
              UnKnown(-0x0001),
              None(0x0000),
              UnknownPrimary(0x0001),
              UnknownSecondary(0x0002),
              Mobile(0x0003),
              Fax(0x0004),
              Pager(0x0005),
              Home(0x0006),
              Work(0x0007),
              DSN(0x0008),
              GovernmentMobile(0x0009),
              SecondaryMobile(0x000A);

              private int value;

              private UserPhoneTypes(int userPhoneType) {
                     this.value = userPhoneType;
              }

              /**
               * Unknown codes map to UnKnown, not None, so 0 and 11 give different results; -1 has
               * no case of its own and reaches UnKnown only through the default branch.
               */
              public static UserPhoneTypes getUserPhoneType(int userPhoneType) {
                     UserPhoneTypes returnUserPhoneType = UnKnown;

                     switch (userPhoneType) {
                            case 0x0000:
                                   returnUserPhoneType = UserPhoneTypes.None;
                                   break;
                            case 0x0001:
                                   returnUserPhoneType = UserPhoneTypes.UnknownPrimary;
                                   break;
                            case 0x0002:
                                   returnUserPhoneType = UserPhoneTypes.UnknownSecondary;
                                   break;
                            case 0x0003:
                                   returnUserPhoneType = UserPhoneTypes.Mobile;
                                   break;
                            case 0x0004:
                                   returnUserPhoneType = UserPhoneTypes.Fax;
                                   break;
                            case 0x0005:
                                   returnUserPhoneType = UserPhoneTypes.Pager;
                                   break;
                            case 0x0006:
                                   returnUserPhoneType = UserPhoneTypes.Home;
                                   break;
                            case 0x0007:
                                   returnUserPhoneType = UserPhoneTypes.Work;
                                   break;
                            case 0x0008:
                                   returnUserPhoneType = UserPhoneTypes.DSN;
                                   break;
                            case 0x0009:
                                   returnUserPhoneType = UserPhoneTypes.GovernmentMobile;
                                   break;
                            case 0x000A:
                                   returnUserPhoneType = UserPhoneTypes.SecondaryMobile;
                                   break;
                            default:
                                   returnUserPhoneType = UserPhoneTypes.UnKnown;
                     }

                     return returnUserPhoneType;


              }

       }


       public enum UserOptionalTypes {
              None,
              NeedsOptInReview,
              ShouldReviewToUAndPP
       }

       /**
        * Codes 0 to 6 in declaration order, reversed by getName.
        */
       public enum SearchEngineType {
              None(0x0000),
              Lucene(0x0001),
              Power(0x0002),
              Trovix(0x0003),
              Solr(0x0004),
              CloudPower(0x0005),
              CloudTrovix(0x0006);

              private int value;

              private SearchEngineType(int searchEngineType) {
                     this.value = searchEngineType;

              }

              public int getValue() {

                     return this.value;
              }

              /**
               * Any code outside 0 to 6 returns None, the same as 0.
               */
              public static SearchEngineType getName(int type) {
                     switch (type) {
                            case 0:
                                   return None;
                            case 1:
                                   return Lucene;
                            case 2:
                                   return Power;
                            case 3:
                                   return Trovix;
                            case 4:
                                   return Solr;
                            case 5:
                                   return CloudPower;
                            case 6:
                                   return CloudTrovix;
                            default:
                                   return None;
                     }
              }
       }

       /**
        * Codes 0 to 2 in declaration order, reversed by getName, which reads unknown codes as
        * Unspecified.
        */
       public enum JobSearchTypes {
              Unspecified(0x0000),
              Standard(0x0001),
              Semantic(0x0002);

              private int value;

              private JobSearchTypes(int searchEngineType) {
                     this.value = searchEngineType;

              }

              public int getValue() {

                     return this.value;
              }

              public static JobSearchTypes getName(int type) {
                     switch (type) {
                            case 0:
                                   return Unspecified;
                            case 1:
                                   return Standard;
                            case 2:
                                   return Semantic;
                            default:
                                   return Unspecified;
                     }
              }
       }

       /**
        * The value field has package access here, so code in this package can read it without
        * getValue.
        */
       public enum LoginType {
              None(0),
              Monster(1),
              Facebook(2);

              int value;

              private LoginType(int loginType) {
                     this.value = loginType;
              }

              public int getValue() {
                     return this.value;
              }

              /**
               * Case 0 shares the default branch: 0, 3 and -1 all return None.
               */
              public static LoginType getName(int type) {
                     switch (type) {
                            case 1:
                                   return Monster;
                            case 2:
                                   return Facebook;
                            case 0:
                            default:
                                   return None;
                     }
              }
       }

       /**
        * Codes start at 1, so no constant has code 0.
        */
       public enum MessageTypeId {
              SavedSearch(1),
              RecentSearch(2);

              int value;

              private MessageTypeId(int messageTypeId) {
                     this.value = messageTypeId;
              }

              public int getValue() {
                     return this.value;
              }

              /**
               * Unknown codes, 0 included, return RecentSearch, so only 1 yields SavedSearch.
               */
              public static MessageTypeId getMessageTypeId(int type) {
                     switch (type) {
                            case 1:
                                   return SavedSearch;
                            case 2:
                                   return RecentSearch;
                            default:
                                   return RecentSearch;
                     }
              }
       }

       /**
        * Codes 1 and 2; the lookup falls back to the constant with code 1.
        */
       public enum MobileApplicationId {
              Monster(1),
              CareerOne(2);

              int value;

              private MobileApplicationId(int mobileApplicationId) {
                     this.value = mobileApplicationId;
              }

              public int getValue() {
                     return this.value;
              }

              /**
               * Any id other than 2, e.g. 0 or 5, returns the constant with code 1.
               */
              public static MobileApplicationId getMobileApplicationId(int id) {
                     switch (id) {
                            case 1:
                                   return Monster;
                            case 2:
                                   return CareerOne;
                            default:
                                   return Monster;
                     }
              }
       }

       /**
        * Codes 1 and 3, leaving 2 without a constant; there is no reverse lookup.
        */
       public enum MobileDeviceTypeId {
              iOS(1),
              Android(3);

              int value;

              private MobileDeviceTypeId(int mobileDeviceType) {
                     this.value = mobileDeviceType;
              }

              public int getValue() {
                     return this.value;
              }

       }

       /**
        * Codes 0 to 3 in declaration order, but the lookup goes from a name string, not from an
        * int.
        */
       public enum JobAdType {
              None(0),
              Duration(1),
              PPC(2),
              Aggregated(3);

              int value;

              private JobAdType(int jobAdType) {
                     this.value = jobAdType;
              }

              public int getValue() {
                     return this.value;
              }

              /**
               * Compares the argument case-insensitively against each constant's name through
               * nested conditionals, e.g. "ppc" gives PPC; any other text, "None" included, gives
               * None. A null argument throws NullPointerException because equalsIgnoreCase is
               * called on it.
               */
              public static JobAdType getJobAdType(String jobAdType) {

                     return (jobAdType.equalsIgnoreCase(Duration.toString()) ? Duration : (jobAdType.equalsIgnoreCase(PPC.toString()) ? PPC : (jobAdType
                             .equalsIgnoreCase(Aggregated.toString()) ? Aggregated : None)));
              }
       }

       /**
        * Codes are distinct powers of two from 1 to 128, one bit per constant, so they can be ORed
        * into a mask; getApplyType matches only a single exact code.
        */
       public enum ApplyType {
              DirectContact(1),
              EmailApply(2),
              OnlineApply(4),
              CAO(8),
              SharedApply(16),
              Screening(32),
              ApplyWithMonster(64),
              OffSite(128);

              int value;

              private ApplyType(int applyType) {
                     this.value = applyType;
              }

              public int getValue() {
                     return value;
              }

              /**
               * A combined mask such as 6 (EmailApply | OnlineApply), or any unknown code, matches
               * no case and returns the initial DirectContact.
               */
              public static ApplyType getApplyType(int applyType) {

                     // The switch has no default branch, so this initial value is the fallback
                     // result.
                     ApplyType at = DirectContact;

                     switch (applyType) {
                            case 1:
                                   at = ApplyType.DirectContact;
                                   break;
                            case 2:
                                   at = ApplyType.EmailApply;
                                   break;
                            case 4:
                                   at = ApplyType.OnlineApply;
                                   break;
                            case 8:
                                   at = ApplyType.CAO;
                                   break;
                            case 16:
                                   at = ApplyType.SharedApply;
                                   break;
                            case 32:
                                   at = ApplyType.Screening;
                                   break;
                            case 64:
                                   at = ApplyType.ApplyWithMonster;
                                   break;
                            case 128:
                                   at = ApplyType.OffSite;
                                   break;


                     }

                     return at;
              }


       }


}
