/*
 * Shows a grid of sticker images and lets the user share one by tapping it. The adapter takes its
 * drawable resource IDs from Constants.loveArray() and loads each one with Glide. A tap plays a
 * bounce animation. If storage write permission is already granted, the tap adds the image to the
 * media store and opens a share chooser. Otherwise it only requests the permission, and the user
 * must tap again after granting it. A native ad is loaded into a template view when the stored ad
 * settings enable AdMob. The exit dialog and view-to-bitmap helpers stand apart from this flow.
 */
package com.lorrator.keyboard;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.lorrator.keyboard.firebase.AnalyticsHelper;
import com.lorrator.keyboard.kbutils.Constants;

import java.io.ByteArrayOutputStream;

public class StickerActivity extends AppCompatActivity {

    RecyclerView mRecyclerView;
    StickerAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        AnalyticsHelper.getAnalyticsHelper(StickerActivity.this).logScreenEvent("Sticker Activity", StickerActivity.this);


        mRecyclerView = findViewById(R.id.idLoveRecyclerView);
        // Four columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The application context is passed in, and the adapter uses it for Glide, resources and
        // starting the chooser. This is why the share intents below carry FLAG_ACTIVITY_NEW_TASK.
        mAdapter = new StickerAdapter(getApplicationContext());
        mRecyclerView.setAdapter(mAdapter);

        findViewById(R.id.idBackBtn).setOnClickListener(v -> onBackPressed());


        // Ads are requested only when the stored status flag is true. Otherwise the template view
        // is never filled.
        if (Constants.getAdIds(StickerActivity.this).isAdmob_status()) {
            loadNativeAd();
        }
    }


    private void loadNativeAd() {

        // The native ad unit ID comes from the same stored ad settings that gate the call.
        AdLoader adLoader = new AdLoader.Builder(this, Constants.getAdIds(StickerActivity.this).getNative_id())
                .forUnifiedNativeAd(unifiedNativeAd -> {

                    NativeTemplateStyle styles = new
                            NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(getResources().getColor(R.color.white))).build();
                    // The template is made visible only after an ad has been delivered, and it is
                    // then styled with a white background.
                    TemplateView template = findViewById(R.id.my_template);
                    template.setVisibility(View.VISIBLE);

                    template.setStyles(styles);
                    template.setNativeAd(unifiedNativeAd);

                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Handle the failure by logging, altering the UI, and so on.
                        Log.e("TAG", "onAdFailedToLoad: " + errorCode);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();

        adLoader.loadAd(new AdRequest.Builder()
                .build());


    }


    @Override
    public void onBackPressed() {

        // Closes straight away, without the confirmation dialog from exitDialogBox.
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission result is passed to the superclass and nothing else happens. A share
        // needs another tap once the permission is granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Binds one sticker resource per cell and turns a tap into a share.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {

        String[] images;
        Animation animation;
        public Context mContext;
        /**
         * Drawable resource IDs. The adapter position indexes this array directly, and its length
         * is the item count.
         */
        private int[] mDataset = Constants.loveArray();


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public MyViewHolder(View v) {
                super(v);
                imageView = v.findViewById(R.id.idStickerImg);
            }
        }

        public StickerAdapter(Context mContext) {
            this.mContext = mContext;

        }

        // Create new views (invoked by the layout manager)
        @Override
        public StickerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sticker_item_list, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Glide accepts the int as a resource ID and loads that drawable into the cell.
            Glide.with(mContext).load(this.mDataset[position]).into(holder.imageView);

            // A new listener is set on each bind, so a recycled view always shares the sticker at
            // its latest bound position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    /*initiating the animation*/
                    animation = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                    holder.itemView.startAnimation(animation);


                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 101 is not checked anywhere shown, so the permission result
                        // leads to no follow-up action.
                        ActivityCompat.requestPermissions(StickerActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                    } else {
                        try {

                            // The full-size drawable is decoded from resources rather than taken
                            // from the Glide-loaded view.
                            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), mDataset[position]);
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/jpeg");
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            // insertImage adds a new media-store entry titled "Title" on every tap
                            // and returns its content URI as a string. If it returns null,
                            // Uri.parse throws and the catch drops the share silently.
                            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, "Title", null)));
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // NEW_TASK is needed because the chooser is started from the
                            // application context, not from an activity.
                            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Intent chooser = Intent.createChooser(share, "Open With");
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(chooser);

                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            });
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mDataset.length;
        }

        /**
         * Renders the view into a new ARGB bitmap of the same size. The background drawable is
         * drawn first, or white if there is none, and the view is drawn on top. A view that has
         * not been laid out has zero width or height, and createBitmap throws for that.
         */
        private Bitmap getBitmapFromView(ImageView imageView) {
            Bitmap bitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable bgDrawable = imageView.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            imageView.draw(canvas);
            return bitmap;
        }

    }

    /**
     * Builds a three-button dialog. Yes closes the activity, Rate Us opens this app's store page,
     * and No only dismisses the dialog.
     */
    private void exitDialogBox(Context context) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        StickerActivity.super.onBackPressed();
                        finish();
                        dialog.dismiss();
                        break;

                    case DialogInterface.BUTTON_NEUTRAL:
                        //Rate Us button clicked
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intentGoToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intentGoToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you really want to exit?").setPositiveButton("Yes", dialogClickListener)
                .setNeutralButton("Rate Us", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
    }
}
