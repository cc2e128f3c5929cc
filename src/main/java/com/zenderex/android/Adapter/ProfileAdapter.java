/*
 * Backs an expandable list of profile-editing sections, drawing work-experience and education
 * entries under a header row for each group. In every group, child position 0 is an "add new"
 * cell, so each data lookup subtracts one from the child position to get the list index. Header
 * rows show or hide animated loading dots from a per-group flag list that setIsGroupLoading
 * updates. delete keeps the removed item, its list index and its group so that revertDelete can
 * put it back in place. For experiences, both of these also push the list to the user info held by
 * UserContext.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.android.core.Models.KeyValuePair;
import com.dormelor.core.Entities.Education;
import com.dormelor.core.Entities.FieldOfStudies;
import com.dormelor.core.Entities.WorkExperience;
import com.dormelor.core.Enum.ProfileEditingGroup;
import com.dormelor.core.UI.Views.LoadingDots;
import com.zenderex.android.Factories.ResourceLookupsFactory;
import com.zenderex.android.Interfaces.IProfileEditingCallbacks;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.ProfileEditingCellView;
import com.zenderex.android.Views.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class ProfileAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<WorkExperience> mExperiences;
    private IProfileEditingCallbacks mCallbacks;
    private List<Education> mEducations;
    private HashMap<Integer, String> mDegreeLevelMap;
    /**
     * Last deleted entry, kept together with its list index (child position minus one) and its
     * group so revertDelete can reinsert it where it was.
     */
    private Object mLimboStateItem;
    private int mLimboChildPostion;
    private ProfileEditingGroup mLimboGroup;
    /**
     * One flag per group position, all false at first; getGroupView reads it on every call to show
     * or hide the header's loading dots.
     */
    private List<Boolean> mIsGroupLoading;

    public ProfileAdapter(Context context, List<WorkExperience> experiences, IProfileEditingCallbacks callbacks)
    {
        mContext = context;
        // A null list becomes an empty one, so getChildrenCount and the other lookups can call
        // size() and get() without a null check.
        mExperiences = experiences == null ?  new ArrayList<WorkExperience>() : experiences;
        mCallbacks = callbacks;
        mEducations = new ArrayList<Education>();
        // Maps a degree level id to its display text; getEducationDesc reads it for the first line
        // of each education cell.
        mDegreeLevelMap = ResourceLookupsFactory.createDegreeLelvelMapping(context);
        // The flags must exist before any header is drawn, because getGroupView indexes into them
        // by group position.
        initIsGroupLoading();
    }

    @Override
    public int getGroupCount() {
        // Experience and Education, the first two ProfileEditingGroup constants, are shown.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        int count = 0;
        ProfileEditingGroup profileEditingGroup = getGroup(groupPosition);

        switch (profileEditingGroup) {
            case Experience:
                // One more than the entry count, for the add-new row: three experiences give four
                // children.
                count = mExperiences.size() + 1;
                break;

            case Education:
            	count = mEducations.size() + 1;
                break;

            case Skills:

            case Certifications:
            	// A fixed two rows, with no list behind them.
            	count = 2;
                break;

            default:
                break;

        }

        return count;
    }

    @Override
    public ProfileEditingGroup getGroup(int groupPosition) {
        // The group position is used as the enum ordinal, so position 0 is the first constant; a
        // position past the last constant throws ArrayIndexOutOfBoundsException.
        return ProfileEditingGroup.values()[groupPosition];
    }

    @Override
    public Object getChild(int flatGroupPostion, int flatChildPosition) {
        Object dataObject = null;

        // Position 0 is the add-new cell, which has no data object, so null comes back for it.
        if(flatChildPosition == 0)
        {
            return dataObject;
        }

        // Shifts past the add-new row: child position 3 reads list index 2.
        int dataPosition = flatChildPosition - 1;

        ProfileEditingGroup profileEditingGroup = getGroup(flatGroupPostion);

        switch (profileEditingGroup) {
            case Experience:

                dataObject = mExperiences.get(dataPosition);

                break;

            case Education:

                dataObject = mEducations.get(dataPosition);

                break;

            default:

                break;

        }

        return dataObject;
    }

    public Object getChild(ProfileEditingGroup flatGroupPostion, int flatChildPosition) {
        // Turns the enum into a group position through getValue(), then uses the int overload.
        return getChild(flatGroupPostion.getValue(), flatChildPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every header reports id 0.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        long id = 0;

        // The add-new row always gets id 0.
        if(childPosition == 0)
        {
            return id;
        }

        int dataPosition = childPosition - 1;

        ProfileEditingGroup profileEditingGroup = getGroup(groupPosition);

        switch (profileEditingGroup) {
            case Experience:

                // Data rows take their id from the entity itself, not from their position.
                id = mExperiences.get(dataPosition).getId();
                break;

            case Education:

                id = mEducations.get(dataPosition).getId();
                break;

            default:

                break;

        }

        return id;
    }

    public int getChildId(ProfileEditingGroup flatGroupPosition, int childPosition) {
        // Narrows the long id to an int for callers that work with the enum.
        return (int)getChildId(flatGroupPosition.getValue(), childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are not declared stable, so the list does not rely on getChildId to match rows
        // across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        int stringId = 0;

        switch (getGroup(groupPosition)) {
            case Experience:

                stringId = R.string.profile_editing_experience;
                break;

            case Education:

                stringId = R.string.profile_editing_education;
                break;

            case Skills:

                stringId = R.string.profile_editing_skills;
                break;

            case Certifications:

                stringId = R.string.profile_editing_certifications;
                break;

            default:

                break;
        }

        // The dots animation is started only when a header is first inflated; a recycled header
        // keeps whatever its own view is already doing.
        if (convertView == null) {

            convertView = View.inflate(mContext, R.layout.cell_profile_editing_header, null);
            startLoadingDotsAnimation(convertView);
        }

        TextView tvHeaderTitle = (TextView)convertView.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setText(stringId);

        View llLoadingDots = convertView.findViewById(R.id.llLoadingDots);
        // Visibility is set on every call, because a recycled header may still show the previous
        // group's state.
        if(mIsGroupLoading.get(groupPosition))
        {
            llLoadingDots.setVisibility(View.VISIBLE);
        }
        else
        {
            llLoadingDots.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View view = null;

        ProfileEditingGroup profileEditingGroup = getGroup(groupPosition);

        String cellContentDescription = "";

        /**
         * IF THIS IS THE FIRST ITEM IN THE CHILD LIST
         * */
        if(childPosition == 0)
        {
            /**
             * CREATE AND RETURN THE "ADD NEW" CELL AND RETURN IT
             * */
            view = createAddNewCell(profileEditingGroup);
            // The add-new cell is inflated fresh each time and is not recycled from convertView.
            return view;
        }

        KeyValuePair<String, String> viewData;
        /**
         * SUBTRACT 1 TO GET THE DATA ARRAY INDEX
         * */
        int dataArrayPosition = childPosition - 1;

        switch (profileEditingGroup) {
            case Experience:
                viewData = getViewData(mExperiences.get(dataArrayPosition));
                // The description is formatted with the child position, which counts from one for
                // data rows: the first experience gets 1.
                cellContentDescription = String.format(mContext.getString(R.string.profile_editing_main_screen_experience__cell_content_desc), childPosition);
                break;

            case Education:
                viewData = getViewData(mEducations.get(dataArrayPosition));
                cellContentDescription = String.format(mContext.getString(R.string.profile_editing_main_screen_education__cell_content_desc), childPosition);
                break;

            default:

                // Placeholder text for any group that has no list behind it.
                viewData = new KeyValuePair<String, String>("test", "test");

        }

        ProfileEditingCellView profileEditingCellView = null;

        // A recycled view is reused only if it carries a ProfileEditingCellView tag. Add-new cells
        // get no tag, so one passed back here is dropped and a data cell is inflated in its place.
        if (convertView != null && convertView.getTag() != null) {

            profileEditingCellView = (ProfileEditingCellView)convertView.getTag();
        }
        else {

            convertView = View.inflate(mContext, R.layout.cell_profile_editing, null);
            profileEditingCellView = new ProfileEditingCellView(mContext, convertView, mCallbacks);
            convertView.setTag(profileEditingCellView);

        }

        // The cell gets the child position, not the list index, together with its group.
        profileEditingCellView.setDataContext(viewData, profileEditingGroup, childPosition);
        convertView.setContentDescription(cellContentDescription);
        view = convertView;

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * JOB TITLE AS PRIMARY TEXT, COMPANY AND DATES AS SECONDARY TEXT
     * */
    private KeyValuePair<String, String> getViewData(WorkExperience workExperience) {

        KeyValuePair<String, String> mainKeyVal;

        String primaryDataObj = workExperience.getJobTitle();
        // Secondary text is the company name, a newline, then the date range.
        String secondaryDataObj = getExperienceDesc(workExperience);

        mainKeyVal = new KeyValuePair<String, String>(primaryDataObj, secondaryDataObj);

        return mainKeyVal;
    }

    /**
     * SCHOOL NAME AS PRIMARY TEXT, DEGREE, FIELDS OF STUDY AND DATES AS SECONDARY TEXT
     * */
    private KeyValuePair<String, String> getViewData(Education education) {

        KeyValuePair<String, String> mainKeyVal;

        String primaryDataObj = education.getSchoolName();
        String secondaryDataObj = getEducationDesc(education);

        mainKeyVal = new KeyValuePair<String, String>(primaryDataObj, secondaryDataObj);

        return mainKeyVal;
    }

    private String getExperienceDesc(WorkExperience exp)
    {
    	// The month-name pattern uses the device's default locale, so a month such as 3 prints in
    	// the local language.
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM yyyy");

        StringBuilder stringBuilder = new StringBuilder();

        /**
         * COMPANY NAME
         */
        stringBuilder.append(exp.getCompanyName()).append("\n");

        /**
         * START DATE
         */
        Calendar cal = new GregorianCalendar();
        // The day is set to 1 before the month changes, so that setting a short month such as
        // February on the 31st does not roll the date into the next month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int startMonth = exp.getStartMonth();
        int startYear = exp.getStartYear();
        // A month below 1 or a year before 1950 prints "N/A" in place of the start date.
        if (startMonth < 1 || startYear < 1950) {
            stringBuilder.append("N/A").append(" - ");
        } else {
            cal.set(Calendar.YEAR, startYear);
            // Calendar months count from zero: a stored month of 3 becomes index 2, which prints
            // as March.
            cal.set(Calendar.MONTH, startMonth-1);
            String startDate = simpleDateFormat.format(cal.getTime());
            stringBuilder.append(startDate).append(" - ");
        }

        /**
         * END DATE OR PRESENT
         */
        if(exp.getEndYear() == 0)
        {
            stringBuilder.append(Utility.getString(R.string.profile_editing_present));

        }
        else {
            int endMonth = exp.getEndMonth();
            int endYear = exp.getEndYear();
            // The end date falls back to "N/A" by the same rule as the start date.
            if (endMonth < 1 || endYear < 1950) {
                stringBuilder.append("N/A");
            } else {
                cal.set(Calendar.YEAR, endYear);
                cal.set(Calendar.MONTH, endMonth-1);
                String endDate = simpleDateFormat.format(cal.getTime());
                stringBuilder.append(endDate);
            }
        }

        /**
         * CONVERT STRINGBUILDER TO STRING AND RETURN IT
         */
        return stringBuilder.toString();
    }

    private String getEducationDesc(Education education)
    {
    	/**
         * DEGREE LEVEL, FIELD OF STUDY
         * */
    	List<FieldOfStudies> fieldOfStudies = education.getFieldOfStudies();
        StringBuilder sb = new StringBuilder();
        // The first line is the degree text that the map gives for this education's level id.
        sb.append(mDegreeLevelMap.get(education.getDegreeLevelId()));
        int count = 0;
        int namedCount = 0;
        // The first pass counts only the fields that have a name, so the second pass can tell
        // which named field is last.
        for(FieldOfStudies fos : fieldOfStudies)
        {
            if(fos.getName() != null) {
                namedCount++;
            }
        }
        // Entries with a null name are skipped, and the comma test counts only named entries.
        for(FieldOfStudies fos : fieldOfStudies)
        {
        	if(fos.getName() != null) {
                /**
                 * ADD A LINE BREAK IF THIS IS THE FIRST FIELD OF STUDY
                 * */
                if(count == 0) {
                    // The newline goes in only before the first named field; with no named fields,
                    // the degree line stands alone.
                    sb.append("\n");
                }
                sb.append(fos.getName());
                /**
                 * ADD DELIMITING COMMA UNLESS THIS IS THE LAST FIELD OF STUDY
                 * */
                if(count < namedCount-1)
            	{
            		sb.append(", ");
            	}
                count++;
            }
        }
        
        String data = "";

        /**
         * IF START YEAR AND END YEAR EXIST, APPEND THE DATE RANGE TO SB
         * */
        if(education.getStartYear() != 0 && education.getEndYear() != 0)
        {
        	sb.append("\n");
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
            Calendar cal = new GregorianCalendar();  
            // Day 1 again keeps a month change from rolling into the following month.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.YEAR, education.getStartYear());
            cal.set(Calendar.MONTH, education.getStartMonthId()-1);
            
            String startDate = sdf.format(cal.getTime());             
            // A start month below 1 shows only the year, so start month 0 in 2010 with an end of
            // May 2014 gives "2010-May 2014".
            if (education.getStartMonthId() < 1) {
                startDate = String.valueOf(education.getStartYear());
            }
            sb.append(startDate).append("-");
            
            cal.set(Calendar.YEAR, education.getEndYear());
            cal.set(Calendar.MONTH, education.getEndMonthId()-1);
            
            String endDate = sdf.format(cal.getTime());
            // The end date falls back to the bare year by the same rule.
            if (education.getEndMonthId() < 1) {
                endDate = String.valueOf(education.getEndYear());
            }
            sb.append(endDate);
            
            data = sb.toString();
        }
        else
        {
        	// Without both years, the text is just the degree and the fields of study.
        	data = sb.toString();
        }

        return data;
    }

    private void startLoadingDotsAnimation(View row)
    {
        ImageView ivDot1 = (ImageView) row.findViewById(R.id.ivDot1);
        ImageView ivDot2 = (ImageView) row.findViewById(R.id.ivDot2);
        ImageView ivDot3 = (ImageView) row.findViewById(R.id.ivDot3);
        // The three dot views from the header layout are handed to LoadingDots as one array to
        // animate.
        ImageView[] dotsImageViews = new ImageView[] {ivDot1, ivDot2, ivDot3};
        LoadingDots.startAnimating(mContext, dotsImageViews, false);
    }

    private void initIsGroupLoading()
    {
        // The list is sized and filled with one false flag per group, so set() in
        // setIsGroupLoading has a slot for each group position.
        mIsGroupLoading = new ArrayList<Boolean>(getGroupCount());
        for(int i = 0; i < getGroupCount(); i++)
        {
            mIsGroupLoading.add(false);
        }
    }

    public void setIsGroupLoading(int groupPosition, boolean isLoading)
    {
        // The position must be below getGroupCount, or set() throws IndexOutOfBoundsException; the
        // refresh redraws the headers with the new flag.
        mIsGroupLoading.set(groupPosition, isLoading);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference for Education or Experience; any other group is ignored. The
     * unchecked cast means the list must hold that group's entity type. No refresh is triggered
     * here, so the rows change at the next notifyDataSetChanged.
     */
    public void setData(ProfileEditingGroup group, List<?> objects)
    {
        switch(group) {
            case Education:
                mEducations = (List<Education>)objects;
                break;
            case Experience:
                mExperiences = (List<WorkExperience>)objects;
                break;
            default:
                break;
        }
    }

    private View createAddNewCell(ProfileEditingGroup profileEditingGroup)
    {
        int stringId = 0;
        int recommendationId = 0;

        switch(profileEditingGroup)
        {
            case Experience:
                // Each group gets its own label and content description for the add-new row.
                stringId = R.string.profile_editing_add_new_experince;
                recommendationId = R.string.profile_editing_main_screen_add_experience_content_desc;
                break;

            case Education:
                stringId = R.string.profile_editing_add_new_education;
                recommendationId = R.string.profile_editing_main_screen_add_education_content_desc;
                break;

            case Skills:
                break;

            case Certifications:
                break;

            default:
                break;
        }

        // A new view is inflated on every call and gets no tag, which is how getChildView tells it
        // apart from a data cell.
        View addNewCell = View.inflate(mContext, R.layout.cell_profile_editing_add_new, null);
        TextView tvAddNew = (TextView)addNewCell.findViewById(R.id.tvAddNew);
        tvAddNew.setText(stringId);
        addNewCell.setContentDescription(mContext.getString(recommendationId));

        return addNewCell;
    }

    public void delete(ProfileEditingGroup group, int childPosition) {

        // The child position includes the add-new row, so child 1 removes index 0.
        int dataPosition = childPosition - 1;
        mLimboChildPostion = dataPosition;
        mLimboGroup = group;

        switch (group) {

            case Experience:
                // The item and its index are saved before removal so revertDelete can restore it.
                mLimboStateItem = mExperiences.get(dataPosition);
                mExperiences.remove(dataPosition);
                // Removed experiences are also pushed to the user info in UserContext, while
                // educations are not; the list must be an ArrayList at runtime for this cast.
                UserContext.getUserInfo().setExperiences((ArrayList)mExperiences);
                break;
            case Education:
                mLimboStateItem = mEducations.get(dataPosition);
                mEducations.remove(dataPosition);
                break;
        }

        notifyDataSetChanged();

    }

    public void revertDelete() {

        // Nothing happens when no item was deleted, since the limbo item is still null.
        if(mLimboStateItem == null || mLimboChildPostion < 0 || mLimboGroup == null)
        {
            return;
        }

        switch (mLimboGroup) {

            case Experience:

                // The item goes back at its saved index, and the experience list is pushed to the
                // user info in UserContext again.
                mExperiences.add(mLimboChildPostion, (WorkExperience)mLimboStateItem);
                UserContext.getUserInfo().setExperiences((ArrayList)mExperiences);
                break;

            case Education:

                mEducations.add(mLimboChildPostion, (Education)mLimboStateItem);
                break;

            default:

                break;

        }

        notifyDataSetChanged();
    }

}
