/*
 * Demo screen that shows a fixed string array in an XListView with pull-to-refresh and load-more.
 * Either gesture starts a GetDataTask that waits about a second off the UI thread. Then, back on
 * the UI thread, the task stops the matching loading state, and a refresh also stamps the current
 * date as the refresh time. The close button finishes the screen with a custom animation.
 */
package com.privevik.blczt;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.privevik.blczt.MyBaseActivity.BaseActivity;
import com.privevik.blczt.Refresh.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 上拉
 */
public class Refreshs extends BaseActivity {
	private String[] pp = { "ffff", "dd", "dddd", "gggggg", "fdgfd", "sdsd",
			"ffff", "dd", "dddd", "gggggg", "fdgfd", "sdsd" };
	private XListView mXli = null;
	private Button mbtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Uses BaseActivity's two-argument onCreate, which takes the layout to show.
		super.onCreate(savedInstanceState, R.layout.list_refresh);
		mXli = (XListView) findViewById(R.id.act_listrefresh_xlv);
		mbtn = (Button) findViewById(R.id.btn_closed);

		mbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				overridePendingTransition(R.anim.push_right_in,
						R.anim.botton_gone);
				finish();
			}
		});

		// A pull down starts a task with isDropDown true; loading more starts one with false.
		mXli.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				new GetDataTask(true).execute();
			}

			@Override
			public void onLoadMore() {
				new GetDataTask(false).execute();
			}
		});

		ArrayAdapter<String> arr = new ArrayAdapter<String>(this,
				android.R.layout.simple_expandable_list_item_1, pp);
		mXli.setAdapter(arr);
		mXli.setPullLoadEnable(true);

	}

	/**
	 * isDropDown records which gesture started this task, so onPostExecute ends the right one.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		private boolean isDropDown = false;// isDropDown 是否是下拉

		public GetDataTask(boolean isDropDown) {
			this.isDropDown = isDropDown;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Artificial one-second delay; an interruption is ignored and the task still
				// returns the array.
				Thread.sleep(1000);
			} catch (InterruptedException e) {

			}

			return pp;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// A pull down shows a toast, sets the refresh time to today and stops the refresh; a
			// load-more shows a toast and stops the load-more instead.
			if (isDropDown) {
				Toast.makeText(getApplicationContext(), "下拉", Toast.LENGTH_LONG).show();
				mXli.setRefreshTime(getCurrentTime());
				mXli.stopRefresh();
			} else {
				Toast.makeText(getApplicationContext(), "上拉", Toast.LENGTH_LONG).show();
				mXli.stopLoadMore();
			}
			super.onPostExecute(result);
		}
	}

	public String getCurrentTime() {
		// Formats as a four-digit year, two-digit month and two-digit day with Chinese unit
		// characters, using the default locale.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);

	}
}
