/*
 * Supplies square images to an AdapterView from one list of URLs, one row per URL. getView reuses
 * rows through a holder kept in the view's tag and loads each image with a placeholder. It also
 * prefetches the same URL into Picasso's cache. A tap reloads the image into the row, and a set
 * listener is told the position only once that load succeeds, so a failed load sends no click.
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

public class SquareImageAdapter extends BaseAdapter{

	private final Context context;

	private final ArrayList<String> imageUrls;

	/**
	 * Static, so the most recently built adapter's inflater is used by every instance.
	 */
	private static LayoutInflater inflater=null;

	private OnItemClickListener listener;

	public SquareImageAdapter(Context context, ArrayList<String> imageUrls) {

		this.imageUrls = imageUrls;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.context = context;
	}


	public void setListener(OnItemClickListener listener){
		this.listener = listener;
	}
	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the URL.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position; //Will return the Id for image at position.
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SquareViewHolder holder = null;

		if(convertView == null){
			// A null root means the layout's root params are not applied by a parent.
			convertView = inflater.inflate(R.layout.square_imageview, null);

			holder = new SquareViewHolder();
			holder.image = convertView.findViewById(R.id.frameimage);

			//again set this hold to parent i.e convertView.
			convertView.setTag(holder);
		}else{
			// The holder saved in the tag on first inflation spares later findViewById calls.
			holder = (SquareViewHolder) convertView.getTag();
		}

		// Bind the image at position to holder Image view.
		Picasso.with(context)
		.load(imageUrls.get(position))
		.placeholder(R.drawable.noimg_general)
		.into(holder.image);


		// Preloading the image.
		Picasso.with(context)
		.load(imageUrls.get(position))
		.fetch(new Callback() {

			@Override
			public void onError() {}
			@Override
			public void onSuccess() {
				Picasso.with(context).load(imageUrls.get(position)).fetch();
			}
		});

		// A final copy lets the anonymous listener capture the holder, which is reassigned above.
		final SquareViewHolder finalHolder = holder;
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Picasso.with(context)
				.load(imageUrls.get(position))
				.placeholder(R.drawable.noimg_general)
				.into(finalHolder.image, new Callback() {
					@Override
					public void onError() {}

					@Override
					public void onSuccess() {
						// The view argument is always null; only the position identifies the item.
						if(listener != null)
							listener.onItemClick(null, position);
					}
				});

			}
		});

		return convertView;
	}

	private class SquareViewHolder{
		public ImageView image;
	}


}
