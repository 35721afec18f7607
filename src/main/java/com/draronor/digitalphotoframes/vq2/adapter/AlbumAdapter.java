/*
 * Feeds a RecyclerView with one card per Album, showing its name and a Picasso-loaded cover that
 * shows a placeholder until the image arrives. onCreateViewHolder inflates a card and keeps its
 * title and thumbnail views in an AlbumViewHolder, and onBindViewHolder fills that holder from the
 * list. A tap on the cover goes to the listener given to setListener, if one is set, along with
 * the bound position.
 */
package com.draronor.digitalphotoframes.vq2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronor.digitalphotoframes.vq2.R;
import com.draronor.digitalphotoframes.vq2.data.Album;
import com.draronor.digitalphotoframes.vq2.listener.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The cast holds because onCreateViewHolder only returns AlbumViewHolder instances.
		bindHolder((AlbumViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateHolder(parent, viewType);
	}

	private Context context;
	/**
	 * The caller's list is kept by reference and handed back by getAlbums, so edits to it show up
	 * on the next bind but do not notify the RecyclerView.
	 */
	private List<Album> albums;
	private OnItemClickListener listener;

	public AlbumAdapter(Context context, List<Album> albums) {
		this.context = context;
		this.albums = albums;
	}

	public AlbumViewHolder inflateHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.album_card, parent, false);
		return new AlbumViewHolder(itemView);
	}

	public void bindHolder(AlbumViewHolder holder, final int position) {

		// Reads by getAdapterPosition, while the click handler below reports the position argument
		// captured at bind time.
		Album album = albums.get(holder.getAdapterPosition());
		holder.title.setText(album.getName());

		// loading album cover
		Picasso.with(context)
		.load(album.getImage())
		.placeholder(R.drawable.noimg_general)
		.into(holder.thumbnail);

		// Each bind replaces the card's click listener, so a recycled card reports its newest
		// position; taps before setListener are dropped.
		holder.thumbnail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null)
					listener.onItemClick(v, position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return albums.size();
	}

	public List<Album> getAlbums(){
		return this.albums;
	}

	public void setListener(OnItemClickListener listener){
		this.listener = listener;
	}

	class AlbumViewHolder extends RecyclerView.ViewHolder{

		TextView title;
		ImageView thumbnail;

		AlbumViewHolder(View itemView){
			super(itemView);
			
			title = itemView.findViewById(R.id.title);
			thumbnail = itemView.findViewById(R.id.thumbnail);
		}
	}
}
