package kz.pelbetix.likes;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Detail of the page chosen in the top list, from the extras "id" and "name".
 */
public class TopDetail extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("name") + "\nid " + getIntent().getStringExtra("id"));
		setContentView(text);
	}
}
