/*
 * Renders album cards in a RecyclerView from a list of AlbumBean and reports taps to an
 * OnAlbumClickListener once ClickGuard has filtered out rapid repeats. onCreateViewHolder inflates
 * one layout for every row. onBindViewHolder attaches a click handler that carries the bound
 * position, then calls AlbumViewHolder.bind. bind fills in the cover, the title, a share figure
 * computed from the album id, the material count, the price area and an optional Lottie animation.
 * The price area reads ProductManager, FeatureFlags and FreeColorStore at bind time, so a card
 * only reflects changes in that state when it is bound again.
 */
package com.app.newziyou.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.views.CachedLottieView;
import com.model.base.BaseApp;
import com.app.newziyou.bean.AlbumBean;

import app.coloring.FreeColorStore;
import app.coloring.ProductManager;
import app.coloring.helper.ClickGuard;
import app.coloring.helper.FeatureFlags;
import app.coloring.helper.ImageLoader;
import app.coloring.helper.ResourceUtils;
import app.startup.AppInitializer;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    /**
     * The list is held by reference rather than copied, and a null list yields zero items in
     * getItemCount.
     */
    public List<AlbumBean> albums;
    public OnAlbumClickListener listener;

    public AlbumAdapter(List<AlbumBean> albumBeans) {
        this.albums = albumBeans;
    }

    /**
     * Taps that ClickGuard reports as too fast are dropped. Taps that arrive before setListener
     * has been called are ignored.
     */
    private void handleItemClick(int position, AlbumBean albumDetailBean, View view) {
        if(ClickGuard.isFastClick()){
            return;
        }
        if(listener != null){
            listener.onAlbumClick(position, albumDetailBean);
        }
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApp.app())
                .inflate(R.layout.zx1054557113, parent, false);
        return new AlbumViewHolder(view);
    }

    public void setListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, @SuppressLint("RecyclerView") int position) {
        AlbumBean albumDetailBean = albums.get(position);
        // The lambda captures the position as it was at bind time, so the listener receives that
        // value until the row is bound again.
        holder.itemView.setOnClickListener(v -> {
            handleItemClick(position, albumDetailBean, v);
        });
        holder.bind(albumDetailBean);
    }

    @Override
    public int getItemCount() {
        return (albums == null) ? 0 : albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, so all rows share one layout and one pool of
        // recycled holders.
        return 1;
    }

    public interface OnAlbumClickListener{
        void onAlbumClick(int position, AlbumBean albumDetailBean);
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder{

        public final ImageView coverImage;
        public final TextView titleView;
        public final TextView contentView;
        public final TextView countView;
        public final TextView priceView;
        public final View priceLabel;
        public final ImageView priceIcon;
        public final View priceLayout;
        public final CachedLottieView coverLottie;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.album_cover_iv);
            titleView = itemView.findViewById(R.id.album_title_tv);
            contentView = itemView.findViewById(R.id.album_content_tv);
            countView = itemView.findViewById(R.id.album_count_tv);
            priceView = itemView.findViewById(R.id.album_price_tv);
            priceLabel = itemView.findViewById(R.id.album_price_label);
            priceIcon = itemView.findViewById(R.id.album_price_icon);
            priceLayout = itemView.findViewById(R.id.album_price_ll);
            coverLottie = itemView.findViewById(R.id.album_cover_lottie);
        }

        public void bind(AlbumBean albumDetailBean){
            String albumUrl = ResourceUtils.getImageUrl(albumDetailBean.groupMaterialImg);
            ImageLoader.load(coverImage, albumUrl);
            String title = AppInitializer.getInstance().getTitle(albumDetailBean);

            titleView.setText(title);

            // Share count shown on the card is derived from the album id
            int sum = albumDetailBean.id % 10 == 0 ? 1 : albumDetailBean.id % 10;
            int allSum = albumDetailBean.id * sum;
            if(allSum > 1000){
                allSum = allSum % 1000;
            }
            float shareCount = allSum / 10f;
            contentView.setText(shareCount + "k " + BaseApp.app().getString(R.string.free_color_56));

            // The card shows the material count, or "0" when the material list is null.
            countView.setText(albumDetailBean.materialInfoDOList != null ? "" + albumDetailBean.materialInfoDOList.size() : "0");
            // The label is hidden first and made visible again only for unowned priced albums
            // whose quantity is above 1, because a recycled holder keeps the visibility set by its
            // previous bind.
            priceLabel.setVisibility(View.GONE);

            String priceName = ProductManager.getInstance().getProductIdForCode(albumDetailBean.id);

            boolean billingEnabled = FeatureFlags.isPriceEnabled();
            // With no product id, or with billing switched off, the whole price area is hidden.
            if (TextUtils.isEmpty(priceName) || !billingEnabled) {
                priceLayout.setVisibility(View.GONE);
            } else {
                String priceText = ProductManager.getInstance().getPriceText(priceName);
                // Price not loaded yet
                if("loading...".equals(priceText)){
                    priceLayout.setVisibility(View.GONE);
                }else {
                    priceLayout.setVisibility(View.VISIBLE);

                    // A picture that is not yet available shows the price text with one icon. An
                    // available picture hides the price text and shows the other icon.
                    if (!FreeColorStore.getInstance().isPictureAvailable(priceName)) {
                        priceView.setVisibility(View.VISIBLE);
                        priceView.setText(priceText);
                        if (ProductManager.getInstance().getQuantity(albumDetailBean.id) > 1) {
                            priceLabel.setVisibility(View.VISIBLE);
                        }
                        priceIcon.setImageResource(R.mipmap.zx1714507678);
                    } else {
                        priceView.setVisibility(View.GONE);
                        priceIcon.setImageResource(R.mipmap.zx1979541303);
                    }
                }
            }
            // The animation depends only on there being a product id and on the animation flag,
            // not on the billing flag. Ids 524, 526 and 525 each choose an asset; any other id
            // plays whatever animation the view already holds.
            if (!TextUtils.isEmpty(priceName) && FeatureFlags.isPriceAnimationEnabled()) {
                coverLottie.setVisibility(View.VISIBLE);
                if(albumDetailBean.id == 524){
                    coverLottie.setAnimation("lottile/snow.json");
                }else if(albumDetailBean.id == 526){
                    coverLottie.setAnimation("lottile/confetti.json");
                }else if(albumDetailBean.id == 525){
                    coverLottie.setAnimation("lottile/petal.json");
                }
                coverLottie.playAnimation();
            }else {
                // Cancelling when the view is hidden stops an animation left running by a recycled
                // holder.
                coverLottie.setVisibility(View.GONE);
                if(coverLottie.isAnimating()){
                    coverLottie.cancelAnimation();
                }
            }
        }
    }
}
