package com.draronor.digitalphotoframes.vq2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.b.a.e;
import com.b.a.u;
import com.draronor.digitalphotoframes.vq2.R;
import com.draronor.digitalphotoframes.vq2.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * Grid adapter over one list of image URLs, each shown in a square_imageview cell.
 */
public class SquareImageAdapter extends BaseAdapter{

	private final Context context;

	private final ArrayList<String> imageUrls;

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
		// Returns the position itself, not the URL at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position; //Will return the Id for image at position.
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SquareViewHolder holder = null;

		// A recycled convertView already carries its holder in its tag, so findViewById runs only
		// when a cell is first inflated.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.square_imageview, null);

			holder = new SquareViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.frameimage);

			//again set this hold to parent i.e convertView.
			convertView.setTag(holder);
		}else{
			holder = (SquareViewHolder) convertView.getTag();
		}

		// Bind the image at position to holder Image view.
		u.a(context)
		.a(imageUrls.get(position))
		.a(R.drawable.noimg_general)
		.a(holder.image);


		// Preloading the image.
		u.a(context)
		.a(imageUrls.get(position))
		.a(new e() {

			@Override
			public void b() {}
			@Override
			public void a() {
				u.a(context).a(imageUrls.get(position)).b();
			}
		});

		// The click callback needs an effectively final copy of holder.
		final SquareViewHolder finalHolder = holder;
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				u.a(context)
				.a(imageUrls.get(position))
				.a(R.drawable.noimg_general)
				.a(finalHolder.image, new e() {
					@Override
					public void b() {}

					@Override
					public void a() {
						// With no listener set, the tap still runs the image call above but
						// reports nothing.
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
