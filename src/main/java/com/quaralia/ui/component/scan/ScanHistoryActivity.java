/*
 * Lists stored "scan" search records and returns the tapped one to the caller under
 * ScanCaptureActivity.SCAN_RESULT. requestData rebuilds the data list from SearchDbUtil, and that
 * same list backs the SimpleAdapter, so changes appear after refreshAdapter. A long press offers
 * delete, copy or share as plain text, and delete removes the record from the database as well as
 * from the list. No network call or list model type is used.
 */
package com.quaralia.ui.component.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;

import com.quaralia.core.db.SearchDbUtil;
import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.ui.R;
import com.quaralia.ui.component.template.listview.FrmListActivity;
import com.quaralia.ui.widget.dialog.DialogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

@Deprecated
@SuppressWarnings("deprecation")
public class ScanHistoryActivity extends FrmListActivity
{
    public static final String SEARCH_TYPE = "scan";
    /**
     * This one instance is passed to both the adapter and listViewControl; it is cleared and
     * refilled rather than replaced, so both keep seeing the same list.
     */
    private List<Map<String, String>> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.scan_history_title));

        setMenuEnable(false);
        setRefreshEnable(false);
    }

    @Override
    public void requestData(boolean isLoadMore)
    {
        // Clearing first keeps repeated calls from duplicating rows; isLoadMore is ignored because
        // the whole list is rebuilt each time.
        data.clear();
        for (String search : SearchDbUtil.getSearchRecordByType(SEARCH_TYPE))
        {
            Map<String, String> map = new HashMap<>();
            // The "text" key must match the from-array in getAdapter.
            map.put("text", search);
            data.add(map);
        }
        listViewControl.setListData(data);
        refreshAdapter();
    }

    @Override
    public Type getListModelType()
    {
        // Returns null because rows are built locally as maps rather than parsed from a response.
        return null;
    }

    @Override
    public BaseAdapter getAdapter()
    {
        // Binds each map's "text" value to text1 of the platform's single-line list item.
        return new SimpleAdapter(this, data, android.R.layout.simple_list_item_1, new String[] { "text" },
                new int[] { android.R.id.text1 });
    }

    @Override
    public void onListItemClick(View v, final int position)
    {
        Intent data = new Intent();
        // position indexes data directly, so rows must stay in the same order as the list.
        data.putExtra(ScanCaptureActivity.SCAN_RESULT, this.data.get(position).get("text"));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onListItemLongClick(View v, final int position)
    {
        DialogUtil.showMenuDialog(this,
                new String[] { getString(R.string.delete), getString(R.string.copy), getString(R.string.send) },
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Read before the switch so the delete case can pass it to the database
                        // before the row is removed.
                        String text = data.get(position).get("text");
                        switch (which)
                        {
                        case 0:
                            // Removed from the database too, so the next requestData, which
                            // rebuilds the list from SearchDbUtil, does not bring it back.
                            SearchDbUtil.deleteSearchRecord(text, SEARCH_TYPE);
                            data.remove(position);
                            listViewControl.setListData(data);
                            refreshAdapter();
                            break;
                        case 1:
                            RuntimeUtil.clipboard(ScanHistoryActivity.this, text);
                            break;
                        case 2:
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                            shareIntent.setType("text/plain");
                            // Lets the user pick the receiving app, with the chooser titled by the
                            // send string.
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.send)));
                            break;
                        }
                    }
                });
    }

    @Override
    public Call<ResponseBody> getCall()
    {
        // Returns null because the history comes from the local database and no request is made.
        return null;
    }
}
