/*
 * Supplies frame images to an AdapterView from two parallel URL lists that share an index.
 * getCount uses frameUrls, so thumbUrls must be at least as long. getView reuses rows through a
 * holder stored in the view's tag, loads the frame with a placeholder and prefetches the matching
 * thumbnail into Picasso's cache. A tap reloads the frame, and the listener runs only after that
 * load succeeds.
 */
package com.draronor.digitalphotoframes.vq2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.draronor.digitalphotoframes.vq2.R;
import com.draronor.digitalphotoframes.vq2.listener.OnItemClickListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FrameAdapter extends BaseAdapter{

	private final Context context;
	
	private final ArrayList<String> frameUrls;
	private final ArrayList<String> thumbUrls;
	
	/**
	 * Static, so each new adapter replaces the inflater for every instance with one from its own
	 * context.
	 */
	private static LayoutInflater inflater=null;
	
	private OnItemClickListener listener;
	
	public FrameAdapter(Context context, ArrayList<String> frameUrls, ArrayList<String> thumbUrls) {

		this.frameUrls = frameUrls;
		this.thumbUrls = thumbUrls;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.context = context;
	}


	public void setListener(OnItemClickListener listener){
		this.listener = listener;
	}
	@Override
	public int getCount() {
		return frameUrls.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the URL.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position; //Will return the Id for image at position.
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FrameViewHolder holder = null;

		if(convertView == null){
			// A null root means the layout's root params are not applied by a parent.
			convertView = inflater.inflate(R.layout.frameview, null);
			
			holder = new FrameViewHolder();
			holder.image = convertView.findViewById(R.id.frameimage);

			//again set this hold to parent i.e convertView.
			convertView.setTag(holder);
		}else{
			// The tag set on first inflation gives back the holder, so findViewById runs once per
			// row view.
			holder = (FrameViewHolder) convertView.getTag();
		}
	
		// Bind the image at position to holder Image view.
		Picasso.with(context)
		.load(frameUrls.get(position))
		.placeholder(R.drawable.noimg_frame)
		.into(holder.image);
		
		
		// Preloading the thumbnail image.
		Picasso.with(context)
		.load(thumbUrls.get(position))
		.fetch(new Callback() {
			
			@Override
			public void onError() {}
			@Override
			public void onSuccess() {
				Picasso.with(context).load(thumbUrls.get(position)).fetch();
			}
		});
		
		// holder is reassigned above, so a final copy is needed for the anonymous listener to
		// capture it.
		final FrameViewHolder finalHolder = holder;
		holder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Picasso.with(context)
				.load(frameUrls.get(position))
				.placeholder(R.drawable.noimg_frame)
				.into(finalHolder.image, new Callback() {
					@Override
					public void onError() {}
					
					@Override
					public void onSuccess() {
						// Called without a null check, so setListener must run before any tap
						// completes a load; the view argument is always null.
						listener.onItemClick(null, position);
					}
				});
				
			}
		});

		return convertView;
	}

	private class FrameViewHolder{
        public ImageView image;
    }

}
