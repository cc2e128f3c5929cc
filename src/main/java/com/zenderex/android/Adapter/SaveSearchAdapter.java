/*
 * Turns one saved search into label and value rows for a list view. setData runs
 * buildSearchCriteriaItems, which reads the user's channel search configuration. It uses the
 * engine's search type to pick the keyword and title rows, then adds location and company rows.
 * When filters exist it adds posting date, radius, job type, career level, education level and
 * sort rows. Stored codes become display text by matching paired resource arrays, where a values
 * array and a text array share indexes. getView reuses cells through a holder kept in the view
 * tag, and sort labels are built once in the constructor.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormelor.core.Enum.Features;
import com.dormelor.android.core.Models.Filters;
import com.dormelor.android.core.Models.JobSearchTypes;
import com.dormelor.android.core.Models.MobileChannel;
import com.dormelor.android.core.Models.SavedSearchCriteria;
import com.dormelor.android.core.Models.SearchConfiguration;
import com.dormelor.android.core.Models.SearchEngines;
import com.dormelor.android.core.Models.SortTypes;
import com.zenderex.android.Models.ListItem;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.ListItemCellView;
import com.zenderex.android.Views.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SaveSearchAdapter extends BaseAdapter
{
	private Context mContext;
	private List<ListItem> mCriteria;
	/**
	 * Maps each sort type to its display label. It is filled once by initSort, and the
	 * LinkedHashMap keeps insertion order.
	 */
	private final Map<SortTypes, String> mSortTypeMap = new LinkedHashMap<SortTypes, String>();

	public SaveSearchAdapter(Context context)
	{
		this.mContext = context;
		// initSort reads strings through mContext, so the context has to be assigned first.
		initSort();
	}

	public void setData(SavedSearchCriteria criteria)
	{
		// Replaces all rows at once. Null criteria give an empty list, not null, so the adapter
		// then shows nothing.
		this.mCriteria = buildSearchCriteriaItems(criteria);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// mCriteria stays null until the first setData, so the count is 0 and the list view never
		// calls getItem before data exists.
		return this.mCriteria == null ? 0 : this.mCriteria.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.mCriteria.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled view already carries its ListItemCellView in the tag, so only new views are
		// inflated and wrapped.
		View result = convertView;
		ListItemCellView holder = null;

		if (result == null)
		{
			result = View.inflate(mContext, R.layout.cell_multi_line_item, null);
			holder = new ListItemCellView(result);
			result.setTag(holder);
		} else
		{
			holder = (ListItemCellView) result.getTag();
		}

		holder.setDataContext(getItem(position));
		return result;
	}

	/**
	 * Returns an empty list when the criteria, the channel info or its search configuration is
	 * null. Rows are added in a fixed order: keywords or title, location, company, then the filter
	 * rows. Each optional row is skipped when its value is blank, zero or absent.
	 */
	private List<ListItem> buildSearchCriteriaItems(SavedSearchCriteria searchCriteria)
	{
		List<ListItem> items = new ArrayList<ListItem>();
		if (searchCriteria != null)
		{
			MobileChannel channelInfo = Utility.getUserSetting().getChannelInfo();
			if (channelInfo != null)
			{
				SearchConfiguration searchConfiguration = channelInfo.getSearchConfiguration();
				if (searchConfiguration != null)
				{
					// For the Semantic type, the TwoBoxSearch feature shows only keywords. Without
					// that feature, job title is always shown and keywords only when not blank.
					if (searchConfiguration.getJobSearchType(SearchEngines.getName(searchCriteria.getEngineTypeId())) == JobSearchTypes.Semantic)
					{
						if (Utility.getUserSetting().getChannelInfo().hasFeature(Features.TwoBoxSearch))
						{
							// only show keywords in two box mode
							items.add(new ListItem(mContext.getString(R.string.keywords_hint), searchCriteria.getKeywords().trim()));
						} else
						{
							// job title
							items.add(new ListItem(mContext.getString(R.string.job_title_hint), searchCriteria.getJobTitle()));
							// keywords
							if (!isEmpty(searchCriteria.getKeywords()))
							{
								items.add(new ListItem(mContext.getString(R.string.keywords_hint), searchCriteria.getKeywords().trim()));
							}
						}
					} else
					{
						// Any non-Semantic search type always gets a keywords row, even when the
						// trimmed text is empty.
						items.add(new ListItem(mContext.getString(R.string.keywords_hint), searchCriteria.getKeywords().trim()));
					}

					// where
					if (!isEmpty(searchCriteria.getWhere()))
					{
						String where = searchCriteria.getWhere();
						// The current-location label replaces the typed place only when both
						// coordinates are nonzero. For example, latitude 51.5 with longitude 0
						// keeps the typed text.
						if ((searchCriteria.getLongitude() != 0) && (searchCriteria.getLatitude() != 0))
						{
							where = (mContext.getString(R.string.current_location));
						}
						items.add(new ListItem(mContext.getString(R.string.location_hint), where));
					}

					// company
					if (!isEmpty(searchCriteria.getCompanyName()))
					{
						items.add(new ListItem(mContext.getString(R.string.jobDetails_company), searchCriteria.getCompanyName()));
					}

					// filters
					if (searchCriteria.getFilters() != null)
					{
						Filters filters = searchCriteria.getFilters();

						// posting date
						int postingDate = filters.getPostingDuration();
						// Values below 0 mean no posting date filter. Otherwise the number is
						// matched as text, so 7 is compared with the string "7". If no entry
						// matches, the row still appears with an empty value.
						if (postingDate > -1)
						{
							String date = getText(R.array.posting_date_values, R.array.posting_date_array, postingDate);
							items.add(new ListItem(mContext.getString(R.string.posting_date), date));
						}

						// radius
						if (searchCriteria.getRadius() > 0)
						{
							// The row reads as the radius number, a space and the unit label; a
							// radius of 25 with a km configuration gives 25 followed by the km
							// string.
							items.add(new ListItem(mContext.getString(R.string.radius), String.format("%s %s", searchCriteria.getRadius(), getRadiusType(channelInfo))));
						}

						// job type
						if (filters.getJobTypes() != null && filters.getJobTypes().size() > 0)
						{
							int stringArrayResID = 0;
							int stringArrayValuesResID = 0;
							String jobTypes = "";

							// Standard uses the classic job type arrays, and every other search
							// type uses the default ones.
							if (searchConfiguration.getJobSearchType(SearchEngines.getName(searchCriteria.getEngineTypeId())) == JobSearchTypes.Standard)
							{
								stringArrayResID = R.array.classic_job_type_array;
							} else
							{
								stringArrayResID = R.array.job_type_array;
							}
							if (searchConfiguration.getJobSearchType(SearchEngines.getName(searchCriteria.getEngineTypeId())) == JobSearchTypes.Standard)
							{
								stringArrayValuesResID = R.array.classic_job_type_values;
							} else
							{
								stringArrayValuesResID = R.array.job_type_values;
							}

							// This check runs last, so the Solr engine overrides both arrays
							// whatever the search type.
							if (searchCriteria.getEngineTypeId() == SearchEngines.Solr.getValue())
							{
								stringArrayResID = R.array.solr_job_type_array;
								stringArrayValuesResID = R.array.solr_job_type_values;
							}

							jobTypes = getTextArrays(stringArrayValuesResID, stringArrayResID, filters.getJobTypes());
							// The row appears only when at least one selected code matched a
							// values entry.
							if (!jobTypes.isEmpty())
							{
								items.add(new ListItem(mContext.getString(R.string.job_type), jobTypes));
							}
						}

						// career level
						if (filters.getCareerLevels() != null && filters.getCareerLevels().size() > 0)
						{
							// The text array is shared by both search types. Only the values array
							// that maps codes to positions changes.
							int careerLevelStringArrayResID = R.array.career_level_array;
							int careerLevelValuesResID = 0;
							String careerLevels = "";

							if (searchConfiguration.getJobSearchType(SearchEngines.getName(searchCriteria.getEngineTypeId())) == JobSearchTypes.Standard)
							{
								careerLevelValuesResID = R.array.classic_career_level_values;
							} else
							{
								careerLevelValuesResID = R.array.career_level_values;
							}
							careerLevels = getTextArrays(careerLevelValuesResID, careerLevelStringArrayResID, filters.getCareerLevels());
							if (!careerLevels.isEmpty())
							{
								items.add(new ListItem(mContext.getString(R.string.career_level), careerLevels));
							}
						}

						// education level
						if (filters.getEducationLevels() != null && filters.getEducationLevels().size() > 0)
						{
							int educationLevelStringArrayResId = 0;
							int educationLevelValuesResID = 0;

							// Education level follows the job type pattern: Standard gets the
							// classic text and values arrays, and all other types get the
							// defaults.
							if (searchConfiguration.getJobSearchType(SearchEngines.getName(searchCriteria.getEngineTypeId())) == JobSearchTypes.Standard)
							{
								educationLevelStringArrayResId = R.array.classic_education_level_array;
							} else
							{
								educationLevelStringArrayResId = R.array.education_level_array;
							}
							if (searchConfiguration.getJobSearchType(SearchEngines.getName(searchCriteria.getEngineTypeId())) == JobSearchTypes.Standard)
							{
								educationLevelValuesResID = R.array.classic_education_level_values;
							} else
							{
								educationLevelValuesResID = R.array.education_level_values;
							}

							String educationLevels = "";
							educationLevels = getTextArrays(educationLevelValuesResID, educationLevelStringArrayResId, filters.getEducationLevels());
							if (!educationLevels.isEmpty())
							{
								items.add(new ListItem(mContext.getString(R.string.education_level), educationLevels));
							}
						}

						// sort
						if (!isEmpty(searchCriteria.getSort()))
						{
							// getSortValue turns the stored sort key into its label through
							// mSortTypeMap.
							items.add(new ListItem(mContext.getString(R.string.job_search_filter_sort_by), getSortValue(searchCriteria.getSort())));
						}
					}
				}
			}
		}
		return items;
	}

	/**
	 * Gives the km label only when the configured radius type equals "km", ignoring case. Any
	 * other type, or a missing channel or configuration, gives miles.
	 */
	private String getRadiusType(MobileChannel info)
	{
		String radius = "";
		if (info != null && info.getSearchConfiguration() != null)
		{
			if (info.getSearchConfiguration().radius.type.toLowerCase().equals("km"))
			{
				radius = Utility.getString(R.string.km);
			} else
			{
				radius = Utility.getString(R.string.miles);
			}
		} else
		{
			radius = Utility.getString(R.string.miles);
		}
		return radius;
	}

	/**
	 * Walks both arrays in step up to the shorter length and compares each entry with the decimal
	 * string of selectedValue. The first match wins, and no match gives "".
	 */
	private String getText(int valuesArrayResId, int textArrayResId, int selectedValue)
	{
		String result = "";
		String[] values = mContext.getResources().getStringArray(valuesArrayResId);
		String[] texts = mContext.getResources().getStringArray(textArrayResId);
		for (int i = 0; i < values.length && i < texts.length; i++)
		{
			if (values[i].equals(Integer.toString(selectedValue)))
			{
				result = texts[i];
				break;
			}
		}
		return result;
	}

	/**
	 * For each selected code, in selection order, scans every values entry parsed as an integer
	 * and appends the text at the same index, separated by commas. Selected [2, 1] with values
	 * {"1","2"} and texts {"A","B"} gives "B, A". Values entries must parse as integers, and the
	 * text array must be at least as long as the values array.
	 */
	private String getTextArrays(int valuesArrayResId, int textArrayResId, ArrayList<Integer> selectedValues)
	{
		StringBuilder result = new StringBuilder();
		String[] values = mContext.getResources().getStringArray(valuesArrayResId);
		String[] texts = mContext.getResources().getStringArray(textArrayResId);
		for (Integer selected : selectedValues)
		{
			for (int i = 0; i < values.length; i++)
			{
				int value = Integer.valueOf(values[i]);
				if (value == selected)
				{
					if (result.length() > 0)
					{
						result.append(", ");
					}
					result.append(texts[i]);
				}
			}

		}
		return result.toString().trim();
	}

	private void initSort()
	{
		if (this.mSortTypeMap != null)
		{
			// These four types are the only ones with labels. A key that maps to any other type
			// gets no entry.
			mSortTypeMap.put(SortTypes.Relevance, mContext.getString(R.string.job_search_filter_sort_relevance));
			mSortTypeMap.put(SortTypes.Date, mContext.getString(R.string.job_search_filter_sort_date));
			mSortTypeMap.put(SortTypes.Distance, mContext.getString(R.string.job_search_filter_sort_distance));
			mSortTypeMap.put(SortTypes.Salary, mContext.getString(R.string.job_search_filter_sort_salary));
		}
	}

	/**
	 * A blank key gives "". Otherwise the key becomes a SortTypes value through
	 * getSortTypeFromParameter, and its label is looked up, which is null for a type with no
	 * entry.
	 */
	private String getSortValue(String sortKey)
	{
		String result = "";
		if (this.mSortTypeMap != null && !this.isEmpty(sortKey))
		{
			SortTypes type = SortTypes.getSortTypeFromParameter(sortKey);
			result = this.mSortTypeMap.get(type);
		}
		return result;
	}

	private boolean isEmpty(String value)
	{
		// Whitespace-only strings count as empty, as null does.
		return value == null || value.trim().isEmpty();
	}
}
