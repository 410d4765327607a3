/*
 * Builds each row of a ranked list from a list of TopFBLikes records. The String items array
 * passed to the superclass only sets the row count and decides which row is first and which is
 * last. getView inflates a new row on every call and fills in the name, a grouped like count and a
 * signed difference badge. It then starts an asynchronous avatar load and styles the row as top,
 * middle or bottom by its position. A touch listener swaps pressed and normal looks for the same
 * three cases, and a click opens TopDetail with the record's id and name and sends an analytics
 * event.
 */
package kz.pelbetix.likes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

import kz.pelbetix.fblikes.R;
import kz.pelbetix.likes.utils.ImageHelper;

public class TopViewAdapter extends ArrayAdapter<String> implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Indexed by the same position as items, so it must hold at least items.length entries or
     * getView throws.
     */
    private ArrayList<TopFBLikes> fbLikes;
    String[] items;
    /**
     * Overwritten from the display metrics on each getView call and read later by the image
     * listener to size the corner radius.
     */
    private float density;

    private static final String SCREEN_LABEL = "Top 100 List screen";

    /**
     * resource and textViewResourceId go only to the superclass; rows are actually inflated from
     * R.layout.top_list.
     */
    public TopViewAdapter(LayoutInflater inflater, Context context, int resource, int textViewResourceId, String[] items, ArrayList<TopFBLikes> fbLikes) {
        super(context, resource, textViewResourceId,items);
        this.inflater = inflater;
        this.context = context;
        this.items = items;
        this.fbLikes = fbLikes;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds a fresh view with fresh listeners, and the
        // styling below never starts from a recycled row's state.
        View row = inflater.inflate(R.layout.top_list, parent, false);

        density = context.getResources().getDisplayMetrics().density;

        TextView tv_name = (TextView)row.findViewById(R.id.textViewName);
        TextView tv_likes = (TextView)row.findViewById(R.id.textViewLikes);
        TextView tv_like_difference = (TextView)row.findViewById(R.id.textViewLikeDifference);
        final FrameLayout differenceHolder = (FrameLayout) row.findViewById(R.id.differenceHolder);
        final ImageView avatar = (ImageView) row.findViewById(R.id.imageViewAvatar);

        tv_name.setText(fbLikes.get(position).getName());
        // The "#,###" pattern groups digits in threes, e.g. 1234567 becomes 1,234,567 with the
        // locale's grouping separator.
        DecimalFormat formatter = new DecimalFormat("#,###");
        String number = formatter.format(fbLikes.get(position).getLikes());
        tv_likes.setText(number);
        // Only positive values get an explicit sign, e.g. 5 shows as +5; negatives keep their own
        // minus, and zero shows as 0.
        tv_like_difference.setText(fbLikes.get(position).getLikeDifference()>0?"+"+Long.toString(fbLikes.get(position).getLikeDifference()):Long.toString(fbLikes.get(position).getLikeDifference()));

        // mutate gives this row its own drawable state, so tinting it does not recolor round_rect
        // wherever else it is drawn.
        final Drawable mDrawable = context.getResources().getDrawable(R.drawable.round_rect).mutate();

        // A positive difference tints the badge with the difference color and a negative one with
        // the red variant. Zero hides the badge with INVISIBLE, so it still takes up its space in
        // the layout.
        if(fbLikes.get(position).getLikeDifference()!=0) {
            if (fbLikes.get(position).getLikeDifference() > 0) {
                mDrawable.setColorFilter(context.getResources().getColor(R.color.color_top_list_likes_difference), PorterDuff.Mode.MULTIPLY);
                differenceHolder.setBackgroundDrawable(mDrawable);
            } else {
                mDrawable.setColorFilter(context.getResources().getColor(R.color.color_top_list_likes_difference_red), PorterDuff.Mode.MULTIPLY);
                differenceHolder.setBackgroundDrawable(mDrawable);
            }
        }else{
            differenceHolder.setVisibility(FrameLayout.INVISIBLE);
        }

        // Keeps the view's current image while the avatar loads, waits 10 ms before starting, and
        // caches results in memory and on disc.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(10)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // The loader holds its target view only weakly, so the avatar is the target and the
        // listener swaps in the rounded copy. The radius is 10dp in pixels, e.g. 20 at density 2.0.
        ImageLoader.getInstance().displayImage(fbLikes.get(position).getPicUrl(),avatar,options,new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Bitmap resizedBitmap = ImageHelper.getRoundedCornerBitmap(loadedImage, (int) (10 * density));
                avatar.setImageBitmap(resizedBitmap);
            }
        });

        final FrameLayout contentTop = (FrameLayout) row.findViewById(R.id.contentTop);
        final FrameLayout contentBottom = (FrameLayout) row.findViewById(R.id.contentBottom);
        final ImageView rightArrow = (ImageView) row.findViewById(R.id.imageViewRightArrow);

        final FrameLayout contentList = (FrameLayout) row.findViewById(R.id.contentList);
        // Hidden by default; only the last row turns it back on below.
        contentBottom.setVisibility(FrameLayout.GONE);
        contentList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, TopDetail.class);
                // The id is sent as a decimal string rather than a long.
                intent.putExtra("id", Long.toString(fbLikes.get(position).getId()));
                intent.putExtra("name", fbLikes.get(position).getName());
                context.startActivity(intent);

                AppGA.getGaTracker().send(MapBuilder.createEvent("UX", "PRESS", "List Item", null).build());
            }
        });
        contentList.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The row's position picks the pressed look: the first row gets the top drawable,
                // the last row the bottom drawable, and the rest a flat color. With a single item,
                // position 0 only ever takes the top branch.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    if(position==0) {
                        contentList.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toplist_top_selected));
                    }else if(position!=0 && position != (items.length-1)){
                        contentList.setBackgroundColor(context.getResources().getColor(R.color.color_top_list_selected));
                    }else if(position == (items.length-1)){
                        contentList.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toplist_bottom_selected));
                    }

                    rightArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_right_selected));
                }else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP){
                    if(position==0) {
                        contentList.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toplist_top));
                    }else if(position!=0 && position != (items.length-1)){
                        contentList.setBackgroundColor(context.getResources().getColor(R.color.color_top_list_bg));
                    }else if(position == (items.length-1)){
                        contentList.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toplist_bottom));
                    }

                    rightArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_right));
                }
                // Returning false leaves the event unconsumed, so the view's click handling still
                // runs and the click listener fires on release.
                return false;
            }
        });
        // The same three-way split sets the resting look. contentTop is shown only in the first
        // row and contentBottom only in the last.
        if(position == 0){
            contentTop.setVisibility(FrameLayout.VISIBLE);
            contentList.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toplist_top));
        }else if(position!=0 && position != (items.length-1)){
            contentTop.setVisibility(FrameLayout.GONE);
            contentList.setBackgroundColor(context.getResources().getColor(R.color.color_top_and_bottom_list_selector));
        }else if(position == (items.length-1)){
            contentTop.setVisibility(FrameLayout.GONE);
            contentList.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toplist_bottom));
            contentBottom.setVisibility(FrameLayout.VISIBLE);
        }
        return row;
    }
}
