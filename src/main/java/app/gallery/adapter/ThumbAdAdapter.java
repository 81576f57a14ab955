/*
 * Mixes content thumbnails and native ads in one RecyclerView list. Entries that are NativeAd
 * instances get view type 2 and the ad layout; every other entry is treated as an ItemInfo with
 * type 1. Thumbnail rows show the title and load the image URL through Picasso, and tapping one
 * opens QuoteThumbActivity for that entry. Ad rows register their asset views with the
 * NativeAdView, fill each optional asset or hide it when the ad lacks it, and attach the ad last.
 */
package app.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.editor.ItemInfo;
import tqc.createquotes.textonphoto.QuoteThumbActivity;
import tqc.createquotes.textonphoto.R;
import tqc.createquotes.textonphoto.utils.CustomeImage;

public class ThumbAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Holds ItemInfo and NativeAd objects side by side; an entry that is neither throws
     * ClassCastException when bound or tapped.
     */
    public List<Object> items;
    /**
     * Must be an Activity, since a thumbnail tap casts it to start the next screen for a result.
     */
    public final Context context;

    public ThumbAdAdapter(Context context, List<Object> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type follows each entry's runtime class: a list of ItemInfo, NativeAd, ItemInfo
        // yields types 1, 2, 1.
        if (items.get(position) instanceof NativeAd) {
            return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                View nativeAdLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_gallery_unified_ad, parent, false);
                return new AdViewHolder(nativeAdLayout);
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.thumb_custome_cat, parent, false);
                return new ThumbViewHolder(view);
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.thumb_custome_cat, parent, false);
                return new ThumbViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Thumbnail rows return early, so the ad setup below runs only for type 2.
        if (getItemViewType(position) != 2) {
            ItemInfo currentInfo = (ItemInfo) items.get(position);
            ThumbViewHolder vhItem = (ThumbViewHolder) holder;

            vhItem.title.setText(currentInfo.title);
             // Picasso cancels any pending load aimed at this reused image view, so a recycled row
             // does not end up with an earlier row's picture.
             Picasso.get().load(currentInfo.imageUrl).into(vhItem.image, null);
            return;
        }

        NativeAd nativeAd = (NativeAd) items.get(position);
        NativeAdView adView = ((AdViewHolder) holder).adView;
        // Repeats the holder constructor's asset registration on every bind, before any asset is
        // filled.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Each optional asset is tested for null; missing text assets become INVISIBLE and keep
        // their space, while a missing icon becomes GONE and frees it.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called only after every asset view is registered and filled, so the ad is attached to a
        // fully populated view.
        adView.setNativeAd(nativeAd);
    }

    public class ThumbViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CustomeImage image;
        public TextView title;

        public ThumbViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.simage_image);
            title = view.findViewById(R.id.simage_title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position is used directly as the index into items.
            int itemPosition = getLayoutPosition();
            // A row that is being removed or rebound has no position yet; the tap is ignored.
            if (itemPosition == RecyclerView.NO_POSITION) return;
            ItemInfo currentInfo = (ItemInfo) items.get(itemPosition);
            // Launched with request code 11 through the Activity cast below, so the result comes
            // back to that activity's onActivityResult.
            Intent i = new Intent(context, QuoteThumbActivity.class);
            // pageUrl goes out as "page_url" and urlType as "_urltype".
            i.putExtra("page_url", currentInfo.pageUrl);
            i.putExtra("_urltype", currentInfo.urlType);
            ((Activity) context).startActivityForResult(i, 11);
        }
    }

    /**
     * Static, so an ad row keeps no reference to the adapter; the asset views are registered once
     * when the row is created.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdView adView;

        public AdViewHolder(View view) {
            super(view);
            // The inflated ad layout must contain a NativeAdView with id ad_view, or the calls
            // below fail on null.
            adView = view.findViewById(R.id.ad_view);

            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }
    }
}
