/*
 * Builds the launcher list screen. On create it sets the layout, constructs AppGA with the
 * activity and sets up the shared ImageLoader with default settings. It then splits the bundled
 * initial top data on "<br/>" and parses each non-empty piece into a TopFBLikes. The pages and a
 * names array in the same order go to TopViewAdapter, which fills the list rows, and the about
 * view starts the About activity.
 */
package kz.pelbetix.likes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import kz.pelbetix.fblikes.R;
import kz.pelbetix.likes.utils.FileReader;

/**
 * Top 100 List screen, the launcher: the pages of the bundled InitialTopListData asset.
 */
public class TopList extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		new AppGA(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		ArrayList<TopFBLikes> fbLikes = new ArrayList<TopFBLikes>();
		ArrayList<String> names = new ArrayList<String>();
		for (String line : FileReader.getInitialTopData(this).split("<br/>")) {
			// Empty pieces, such as those from two separators in a row, are skipped because
			// TopFBLikes cannot parse them.
			if (line.length() > 0) {
				TopFBLikes page = new TopFBLikes(line);
				fbLikes.add(page);
				names.add(page.getName());
			}
		}
		ListView list = (ListView) findViewById(R.id.listView);
		list.setAdapter(new TopViewAdapter(getLayoutInflater(), this, R.layout.top_list, R.id.textViewName, names.toArray(new String[0]), fbLikes));

		findViewById(R.id.about).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(TopList.this, About.class));
			}
		});
	}
}
