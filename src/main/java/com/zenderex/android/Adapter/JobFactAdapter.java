/*
 * Turns a Job into label/value rows for a list. setData rebuilds the rows from the job's salary,
 * job types, industries, experience, career level, education and reference code, each labelled by
 * a string resource. getView shows each row through a reused ListItemCellView holder. Salary is
 * formatted as a single amount or a range, followed by the currency, a pay-interval name looked up
 * from two parallel string arrays, and any extra note on its own line.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.SalaryInfo;
import com.zenderex.android.Models.ListItem;
import com.zenderex.android.Views.ListItemCellView;
import com.zenderex.android.Views.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class JobFactAdapter extends BaseAdapter {

    private Context mContext;
    private List<ListItem> mJobFacts = new ArrayList<ListItem>();

    public JobFactAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clearing first means each call replaces the previous job's facts. A null job leaves the list
     * empty and still notifies, so the view empties.
     */
    public void setData(Job job) {
        mJobFacts.clear();
        if (job != null) {
            addItem(R.string.job_fact_salary, formatSalaryInfo(job.getSalaryInfo()));
            addItem(R.string.job_fact_job_type, formatList(job.getJobTypes()));
            addItem(R.string.job_fact_industry, formatList(job.getIndustries()));
            addItem(R.string.job_fact_years_experience, job.getYearsOfExp());
            addItem(R.string.job_fact_career_level, job.getCareerLevel());
            addItem(R.string.job_fact_education, job.getEducationLevel());
            addItem(R.string.job_fact_job_ref_code, job.getRefCode());
        }
        notifyDataSetChanged();
    }

    /**
     * A row whose label or value is null or empty is skipped, so a missing job field produces no
     * row rather than a blank one.
     */
    private void addItem(int resKeyId, String value) {
        String text = mContext.getString(resKeyId);
        if (text != null && !text.isEmpty() && value != null && !value.isEmpty()) {
            mJobFacts.add(new ListItem(text, value));
        }
    }

    @Override
    public int getCount() {
        return mJobFacts == null ? 0 : mJobFacts.size();
    }

    @Override
    public Object getItem(int position) {
        return mJobFacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListItemCellView holder;
        // A new cell is inflated only when no recycled view is supplied. Its holder is stored as
        // the tag, so later recycles reuse it without looking up child views again.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.cell_multi_line_item, null);
            holder = new ListItemCellView(convertView);
            holder.setBoldTextLabel();
            convertView.setTag(holder);
        } else {
            holder = (ListItemCellView) convertView.getTag();
        }

        holder.setDataContext(this.getItem(position));

        return convertView;
    }

    /**
     * Joins trimmed items with ", ". For example, ["Full time ", " Contract"] becomes "Full time,
     * Contract". A null or empty list gives "".
     */
    private String formatList(List<String> list) {
        String result = "";
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String item : list) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(item.trim());
            }
            result = builder.toString().trim();
        }
        return result;
    }

    private String formatSalaryInfo(SalaryInfo salaryInfo) {
        String result = "";

        if (salaryInfo == null) {
            return result;
        }

        // Plain number formatting gets the same minimum fraction digits as the default locale's
        // currency format, so amounts keep their decimals without a currency symbol.
        int minimumFractionDigits = NumberFormat.getCurrencyInstance().getMinimumFractionDigits();
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(minimumFractionDigits);

        String salaryFrom = "";
        String salaryTo = "";

        // An amount whose integer part is zero or less counts as absent.
        if (salaryInfo.getFrom() != null && salaryInfo.getFrom().intValue() > 0) {
            salaryFrom = nf.format(salaryInfo.getFrom());
        }

        if (salaryInfo.getTo() != null && salaryInfo.getTo().intValue() > 0) {
            salaryTo = nf.format(salaryInfo.getTo());
        }

        StringBuilder sb = new StringBuilder();
        // With both bounds present a range is written; with only one, just that amount. In a
        // locale using comma grouping and two currency decimals, from 30000 and to 50000 give
        // "30,000.00 - 50,000.00", while only to 50000 gives "50,000.00".
        if (salaryFrom.length() < 1 || salaryTo.length() < 1) {

            if (salaryTo.length() > 0) {
                sb.append(salaryTo);
            } else {
                sb.append(salaryFrom);
            }
        }
        else {
            String range = String.format("%s - %s", salaryFrom, salaryTo);
            sb.append(range);
        }

        if (salaryInfo.getCurrency() != null && salaryInfo.getCurrency().length() > 0) {
            sb.append(" ").append(salaryInfo.getCurrency());
        }

        String intervalType = getIntervalText(salaryInfo.getIntervalId());
        // The interval name is appended only after some amount or currency text, so it never
        // stands alone.
        if (sb.length() > 0 && intervalType.length() > 0) {
            sb.append(String.format(" %s", intervalType));
        }

        if (salaryInfo.getOtherInfo() != null && salaryInfo.getOtherInfo().trim().length() > 0) {
            sb.append(System.getProperty("line.separator")).append(salaryInfo.getOtherInfo().trim());
        }


        return sb.toString();
    }

    /**
     * ids and values are parallel resource arrays. The method returns the entry in values at the
     * index where ids parses to internalId, or "" when none match.
     */
    private String getIntervalText(int internalId) {
        String[] ids = mContext.getResources().getStringArray(R.array.salary_type_values);
        String[] values = mContext.getResources().getStringArray(R.array.salary_type_array);

        for (int index = 0; index < ids.length; index++) {
            Integer id = Integer.valueOf(ids[index]);
            if (id == internalId) {
                return values[index];
            }
        }

        return "";
    }
}
