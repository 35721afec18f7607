// Stand-in for the obfuscated Picasso image loader: hands each call on to Picasso 2.5.2.
package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public class u {

    /** Where a bitmap came from. */
    public enum d { MEMORY, DISK, NETWORK }

    /** Picasso holds targets weakly, so they are held here until called back. */
    private static final Set<Target> pending = new HashSet<>();

    private final Picasso picasso;

    private u(Picasso picasso) {
        this.picasso = picasso;
    }

    /** Returns the loader. */
    public static u a(Context context) {
        return new u(Picasso.with(context));
    }

    /** Starts a request for the url. */
    public Request a(String url) {
        return new Request(picasso.load(url));
    }

    public static class Request {

        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        /** Sets the placeholder. */
        public Request a(int placeholderRes) {
            creator.placeholder(placeholderRes);
            return this;
        }

        /** Loads into the view. */
        public void a(ImageView view) {
            creator.into(view);
        }

        public void a(ImageView view, e callback) {
            creator.into(view, wrap(callback));
        }

        /** Fetches into the cache. */
        public void a(e callback) {
            creator.fetch(wrap(callback));
        }

        public void b() {
            creator.fetch();
        }

        /** Loads the bitmap for the target. */
        public void a(final ad target) {
            Target t = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    pending.remove(this);
                    target.a(bitmap, d.valueOf(from.name()));
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    pending.remove(this);
                    target.a(errorDrawable);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    target.b(placeHolderDrawable);
                }
            };
            pending.add(t);
            creator.into(t);
        }

        private static Callback wrap(final e callback) {
            return new Callback() {
                @Override
                public void onSuccess() {
                    callback.a();
                }

                @Override
                public void onError() {
                    callback.b();
                }
            };
        }
    }
}
