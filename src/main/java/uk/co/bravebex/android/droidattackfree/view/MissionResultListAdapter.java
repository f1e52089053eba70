/*
 * Adapts a list of mission results for a list view, one row per result. Each row shows the mission
 * name and a wins/attempts score for each of the four difficulties, and item ids are simply
 * positions.
 */
package uk.co.bravebex.android.droidattackfree.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import uk.co.bravebex.android.droidattackfree.R;
import uk.co.bravebex.android.droidattackfree.model.MissionResult;

public class MissionResultListAdapter extends BaseAdapter
{
    private List<MissionResult> list;
    private Context context;
    private int rowResID;

    public MissionResultListAdapter(Context context, int rowResID, List<MissionResult> list)
    {
        this.context = context;
        this.rowResID = rowResID;
        this.list = list;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row view is inflated from rowResID on each call. Each field is filled only if the
        // layout contains it, so a row layout may leave any of them out.
        MissionResult row = list.get(position);

        LayoutInflater inflater = LayoutInflater.from(context);

        // Layout of the row
        View v = inflater.inflate(rowResID, parent, false);

        // Set row values
        TextView itemTextControl = (TextView) v.findViewById(R.id.mission_name);

        if (itemTextControl != null)
        {
            itemTextControl.setText(row.missionName);
        }

        TextView easyScoreTextControl = (TextView) v.findViewById(R.id.easy_score);

        if (easyScoreTextControl != null)
        {
            // A score reads wins/attempts, such as 2/5, and turns green when there is at least one
            // win. With no wins the text keeps the layout's own colour, because the row was just
            // inflated.
            easyScoreTextControl.setText(row.wins_easy + "/" + row.attempts_easy);
            if (row.wins_easy > 0)
            {
                easyScoreTextControl.setTextColor(Color.GREEN);
            }
        }

        TextView normalScoreTextControl = (TextView) v.findViewById(R.id.normal_score);

        if (normalScoreTextControl != null)
        {
            normalScoreTextControl.setText(row.wins_normal + "/" + row.attempts_normal);
            if (row.wins_normal > 0)
            {
                normalScoreTextControl.setTextColor(Color.GREEN);
            }
        }

        TextView hardScoreTextControl = (TextView) v.findViewById(R.id.hard_score);

        if (hardScoreTextControl != null)
        {
            hardScoreTextControl.setText(row.wins_hard + "/" + row.attempts_hard);
            if (row.wins_hard > 0)
            {
                hardScoreTextControl.setTextColor(Color.GREEN);
            }
        }

        TextView nightmareScoreTextControl = (TextView) v.findViewById(R.id.nightmare_score);

        if (nightmareScoreTextControl != null)
        {
            nightmareScoreTextControl.setText(row.wins_nightmare + "/" + row.attempts_nightmare);
            if (row.wins_nightmare > 0)
            {
                nightmareScoreTextControl.setTextColor(Color.GREEN);
            }
        }

        return v;
    }
}
