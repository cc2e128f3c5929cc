/*
 * Groups the app's enums as nested types. Many constants carry an int code, and a static lookup
 * maps a code back to a constant with a switch. Each lookup falls back to a fixed default for
 * unknown codes, so none of them returns null. ApplyMethod works differently: its codes are bit
 * flags, and it can split a combined mask into the set of flags it holds.
 */
package com.dormelor.core;

import java.util.EnumSet;

public class Enum {

    public enum Features {

        /**
         * Each constant stores its own name as its string value, so getValue gives the same text
         * as name() for every constant.
         */
        WebJobView("WebJobView"),
        TypeAheads("TypeAheads"),
        MessageCenter("MessageCenter"),
        DisplayFoundOnLabel("DisplayFoundOnLabel"),
        BulkImpressionsTrack("BulkImpressionsTrack"),
        IsAwMRequestDeliveryEnabled("IsAwMRequestDeliveryEnabled"),
        TwoBoxSearch("TwoBoxSearch");


        private String value;

        private Features(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum ProfileEditingGroup {

        /**
         * Codes run from 0 to 3 in declaration order, matching ordinal(). This enum has no lookup
         * from code to constant.
         */
        Experience(0), Education(1), Skills(2), Certifications(3);

        private int value;

        ProfileEditingGroup(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ResumeSettingsFields {

        /**
         * These constants have no stored code, so their only numeric form is ordinal(), which
         * shifts if constants are reordered.
         */
        Visibility, ResumeName, RecentJobTitle, DesiredJobTitle,
        RecentEmployer, CareerLevel, EducationLevel, WillingToTravel,
        Authorization, WantsFullTime, WantsPartTime, WantsPerDiem,
        UserLocation, WantsToRelocate, Country, TargetLocation, TargetLocationAuthorization
    }

    public enum CloudProviders {

        /**
         * Codes equal ordinal() here, 0 to 3 in declaration order.
         */
        None(0), GoogleDrive(1), Dropbox(2), LocalDrive(3);

        private int value;

        CloudProviders(int aValue) {
            this.value = aValue;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps 0 to 3 to their constants. Any other code, such as -1 or 4, gives None, the same as
         * code 0, so the result cannot tell an unknown code from an explicit None.
         */
        public static CloudProviders getCloudProviders(int cloudProviderId) {

            CloudProviders theValue;

            switch (cloudProviderId) {

                case 0:
                    theValue = CloudProviders.None;
                    break;
                case 1:
                    theValue = CloudProviders.GoogleDrive;
                    break;
                case 2:
                    theValue = CloudProviders.Dropbox;
                    break;
                case 3:
                    theValue = CloudProviders.LocalDrive;
                    break;
                default:
                    theValue = CloudProviders.None;
                    break;
            }
            return theValue;
        }
    }

    public enum CloudFileMetaDataErrors {

        /**
         * These constants carry no code, so their numeric form is ordinal(): None 0,
         * UnsupportedMimeType 1, FileSizeTooLarge 2.
         */
        None,
        UnsupportedMimeType,
        FileSizeTooLarge
    }

    public enum PositionLocationTypes {

        /**
         * Codes skip 1 to 5: None is 0 and the rest run from 6 to 11. So ordinal() and getValue
         * differ; for example PhysicalAddressLocation is ordinal 1 but code 6.
         */
        None(0),
        PhysicalAddressLocation(6),
        Telecommute(7),
        National(8),
        Custom(9),
        Undisclosed(10),
        MultipleLocations(11);

        private int value;

        PositionLocationTypes(int aValue) {
            this.value = aValue;
        }

        public int getValue() {
            return value;
        }

        /**
         * Only 0 and 6 to 11 map to their constants. Codes 1 to 5 and any other value fall to
         * None.
         */
        public static PositionLocationTypes getPositionLocationType(int val) {

            PositionLocationTypes theValue;

            switch (val) {

                case 0:
                    theValue = None;
                    break;
                case 6:
                    theValue = PhysicalAddressLocation;
                    break;
                case 7:
                    theValue = Telecommute;
                    break;
                case 8:
                    theValue = National;
                    break;
                case 9:
                    theValue = Custom;
                    break;
                case 10:
                    theValue = Undisclosed;
                    break;
                case 11:
                    theValue = MultipleLocations;
                    break;
                default:
                    theValue = None;
                    break;
            }
            return theValue;
        }
    }

    public enum SignUpStatus {

        /**
         * This enum has no int lookup. ordinal() runs from 0 for Success to 12 for UnknownError.
         */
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
        UnknownError,
    }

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
         * Codes 0 to 12 follow declaration order, so code n gives the constant with ordinal n. Any
         * other code, such as 13 or -1, gives PasswordUpdateFailed, the same as code 12.
         */
        public static PasswordStatusType getName(int aPasswordStatusTypeId) {

            PasswordStatusType theType;

            switch (aPasswordStatusTypeId) {
                case 0:
                    theType = PasswordStatusType.Success;
                    break;
                case 1:
                    theType = PasswordStatusType.InvalidEmail;
                    break;
                case 2:
                    theType = PasswordStatusType.EmailDisabled;
                    break;
                case 3:
                    theType = PasswordStatusType.DoubleOptinError;
                    break;
                case 4:
                    theType = PasswordStatusType.AccountTypeIsEmployer;
                    break;
                case 5:
                    theType = PasswordStatusType.EmailDoesNotExist;
                    break;
                case 6:
                    theType = PasswordStatusType.PasswordDoNotMatch;
                    break;
                case 7:
                    theType = PasswordStatusType.PasswordTooShort;
                    break;
                case 8:
                    theType = PasswordStatusType.PasswordNotStrong;
                    break;
                case 9:
                    theType = PasswordStatusType.PasswordWithUserInfo;
                    break;
                case 10:
                    theType = PasswordStatusType.TokenExpired;
                    break;
                case 11:
                    theType = PasswordStatusType.PasswordHasNoLicense;
                    break;
                case 12:
                    theType = PasswordStatusType.PasswordUpdateFailed;
                    break;
                default:
                    theType = PasswordStatusType.PasswordUpdateFailed;
                    break;
            }

            return theType;
        }
    }

    public enum EEOTypes {

        /**
         * Codes 0 to 4 equal ordinal() in declaration order.
         */
        Gender(0),
        Pre2007Ethnicity(1),
        Ethnicity(2),
        Veteran(3),
        Disability(4);

        private int value;

        EEOTypes(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Codes 0 to 4 map to their constants. Any other code gives Gender, the same as code 0.
         */
        public static EEOTypes getEEOType(int eeoTypeId) {

            EEOTypes theValue;

            switch (eeoTypeId) {
                case 0:
                    theValue = EEOTypes.Gender;
                    break;
                case 1:
                    theValue = EEOTypes.Pre2007Ethnicity;
                    break;
                case 2:
                    theValue = EEOTypes.Ethnicity;
                    break;
                case 3:
                    theValue = EEOTypes.Veteran;
                    break;
                case 4:
                    theValue = EEOTypes.Disability;
                    break;
                default:
                    theValue = EEOTypes.Gender;
                    break;
            }
            return theValue;
        }
    }

    public enum CreateAccountFeatures {

        /**
         * Ordinals run from None 0 to PhoneNumber 5.
         */
        None,
        MiddleName,
        RegionName,
        CityName,
        PrivacyOptIn,
        PhoneNumber
    }

    public enum UserPhoneTypes {
        /**
         * UnKnown holds -1, and getUserPhoneType returns it for any code outside 0 to 10.
         */
        UnKnown(-1), None(0), UnknownPrimary(1), UnknownSecondary(2), Mobile(3), Fax(4), Pager(5), Home(6), Work(7),
        DSN(8), GovernmentMobile(9), SecondaryMobile(10);

        private int value;

        UserPhoneTypes(int eeoTypeId) {
            this.value = eeoTypeId;
        }

        /**
         * Codes 0 to 10 map to their constants. -1 has no case of its own and reaches UnKnown
         * through the default branch, as does every other code.
         */
        public static UserPhoneTypes getUserPhoneType(int aUserPhoneTypeId) {

            UserPhoneTypes theValue;

            switch (aUserPhoneTypeId) {
                case 0:
                    theValue = None;
                    break;
                case 1:
                    theValue = UnknownPrimary;
                    break;
                case 2:
                    theValue = UnknownSecondary;
                    break;
                case 3:
                    theValue = Mobile;
                    break;
                case 4:
                    theValue = Fax;
                    break;
                case 5:
                    theValue = Pager;
                    break;
                case 6:
                    theValue = Home;
                    break;
                case 7:
                    theValue = Work;
                    break;
                case 8:
                    theValue = DSN;
                    break;
                case 9:
                    theValue = GovernmentMobile;
                    break;
                case 10:
                    theValue = SecondaryMobile;
                    break;
                default:
                    theValue = UnKnown;
                    break;
            }
            return theValue;
        }
    }

    public enum UserOptionalTypes {

        /**
         * Ordinals: None 0, NeedsOptInReview 1, ShouldReviewToUAndPP 2.
         */
        None,
        NeedsOptInReview,
        ShouldReviewToUAndPP
    }

    public enum SearchEngineType {

        /**
         * Codes 0 to 6 equal ordinal() in declaration order.
         */
        None(0),
        Lucene(1),
        Power(2),
        Trovix(3),
        Solr(4),
        CloudPower(5),
        CloudTrovix(6);

        private int value;

        SearchEngineType(int aValue) {
            this.value = aValue;
        }

        public int getValue() {
            return value;
        }

        /**
         * Codes 0 to 6 map to their constants. Any other code gives None, the same as code 0.
         */
        public static SearchEngineType getName(int aValue) {

            SearchEngineType theValue;

            switch (aValue) {

                case 0:
                    theValue = SearchEngineType.None;
                    break;
                case 1:
                    theValue = Lucene;
                    break;
                case 2:
                    theValue = Power;
                    break;
                case 3:
                    theValue = Trovix;
                    break;
                case 4:
                    theValue = SearchEngineType.Solr;
                    break;
                case 5:
                    theValue = SearchEngineType.CloudPower;
                    break;
                case 6:
                    theValue = CloudTrovix;
                    break;
                default:
                    theValue = SearchEngineType.None;
                    break;
            }
            return theValue;
        }
    }

    public enum JobSearchTypes {

        /**
         * Codes 0 to 2 equal ordinal().
         */
        Unspecified(0), Standard(1), Semantic(2);

        private int value;

        JobSearchTypes(int aValue) {
            this.value = aValue;
        }

        public int getValue() {
            return value;
        }

        /**
         * Codes 0 to 2 map to their constants. Any other code gives Unspecified.
         */
        public static JobSearchTypes getName(int aValue) {

            JobSearchTypes theValue;

            switch (aValue) {

                case 0:
                    theValue = Unspecified;
                    break;
                case 1:
                    theValue = Standard;
                    break;
                case 2:
                    theValue = Semantic;
                    break;
                default:
                    theValue = Unspecified;
                    break;
            }
            return theValue;
        }
    }

    public enum LoginType {

        None(0), Monster(1), Facebook(2);

        int value;

        LoginType(int val) {
            this.value = val;
        }

        public int getValue() {
            return value;
        }

        /**
         * Code 0 has no case and reaches None through the default branch, like any code other than
         * 1 or 2.
         */
        public static LoginType getName(int val) {

            LoginType theValue;

            switch (val) {

                case 1:
                    theValue = Monster;
                    break;
                case 2:
                    theValue = Facebook;
                    break;
                default:
                    theValue = None;
                    break;
            }
            return theValue;
        }
    }

    public enum MobileApplicationId {

        /**
         * Codes start at 1, so for each constant getValue is ordinal() plus 1.
         */
        Monster(1), CareerOne(2);

        int value;

        MobileApplicationId(int val) {
            this.value = val;
        }

        public int getValue() {
            return value;
        }

        /**
         * Codes 1 and 2 map to their constants. Any other code, including 0, gives Monster.
         */
        public static MobileApplicationId getMobileApplicationId(int val) {

            MobileApplicationId theValue;

            switch (val) {

                case 1:
                    theValue = Monster;
                    break;
                case 2:
                    theValue = CareerOne;
                    break;
                default:
                    theValue = Monster;
                    break;
            }
            return theValue;
        }
    }

    public enum MobileDeviceTypeId {

        /**
         * Codes are 1 and 3, and there is no lookup from a code back to a constant.
         */
        iOS(1), Android(3);

        int value;

        MobileDeviceTypeId(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ApplyMethod {

        /**
         * Each declared code is a distinct power of two, so a set of methods fits in one mask. For
         * example, DirectContact plus OnlineApply is 1 | 4 = 5.
         */
        DirectContact(1),
        EmailApply(2),
        OnlineApply(4),
        CAO(8),
        SharedApply(16),
        Screening(32),
        ApplyWithMonster(64),
        OffSite(128),
        DirectOffsite(256);

        private int value;

        ApplyMethod(int aValue) {
            this.value = aValue;
        }

        /**
         * Returns 1 shifted left by ordinal(), not the stored field. The two agree while the
         * constants stay in declared order; for example OffSite is ordinal 7, giving 128.
         * Reordering or inserting a constant would change the bit.
         */
        public int getValue() {
            return deducePower(this);
        }

        private static int deducePower(ApplyMethod applyMethod) {
            return 1 << applyMethod.ordinal();
        }

        /**
         * Collects each method whose bit is set in the mask. For a mask of 6 the test keeps
         * EmailApply (2 & 6 == 2) and OnlineApply (4 & 6 == 4) but drops DirectContact (1 & 6 ==
         * 0). A mask of 0 gives an empty set, and bits above 256 are ignored.
         */
        public static EnumSet<ApplyMethod> getApplyTypes(long override) {

            EnumSet<ApplyMethod> applyTypes = EnumSet.noneOf(ApplyMethod.class);

            // values() yields the constants in declaration order, so the loop checks them from
            // DirectContact to DirectOffsite.
            for (ApplyMethod theType : ApplyMethod.values()) {

                long valueOfType = theType.getValue();

                // Testing (bit & mask) == bit gives the same result as testing != 0, because each
                // code holds a single bit.
                if ((valueOfType & override) == valueOfType) {

                    applyTypes.add(theType);
                }
            }
            return applyTypes;
        }
    }

    public enum JobAdType {

        /**
         * Ordinals: None 0, Duration 1, PPC 2, Aggregated 3.
         */
        None,
        Duration,
        PPC,
        Aggregated
    }

    public enum Actions {
        /**
         * Plain constants whose numeric form is ordinal(), from None 0 to View 7.
         */
        None,
        Create,
        Get,
        Edit,
        Delete,
        Save,
        GetById,
        View
    }

    public enum LoginSource {
        /**
         * Ordinals run from None 0 to SignUp 9, with a constant named LoginSource at 8.
         */
        None,
        Apply,
        JSR,
        Searches,
        JobView,
        MyJobs,
        Resumes,
        MessageCenter,
        LoginSource,
        SignUp
    }

}
