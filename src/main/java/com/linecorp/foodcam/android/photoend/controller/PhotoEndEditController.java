/*
 * Drives the edit mode of the photo detail screen: entering and leaving edit, choosing filters,
 * changing blur and lux, and saving. Every change goes into the shared PhotoEndModel and is
 * announced through the owning PhotoEndController. Saving is a chain. Confirm checks free storage
 * and starts the save animation, then Glide decodes the full image into a target. The static
 * access methods let that target and the other helper classes reach the private scaling, GL
 * filtering and watermark steps. setCenterLayer must run before confirm, because both confirm and
 * applyFilter use centerLayer.
 */
package com.linecorp.foodcam.android.photoend.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.filter.oasis.BlurParam;
import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.gallery.model.GalleryItem;
import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.infra.model.Const;
import com.linecorp.foodcam.android.infra.preference.CameraPreference;
import com.linecorp.foodcam.android.infra.preference.DeviceInfoPreference;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel.EditType;
import com.linecorp.foodcam.android.photoend.view.PhotoEndCenterLayer;
import com.linecorp.foodcam.android.utils.CustomAlertDialog;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncTaskEx;
import com.linecorp.foodcam.android.utils.device.DeviceUtils;
import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;
import com.linecorp.foodcam.android.utils.graphics.ImageUtils;

import unnamed.LoadEditBitmapCommand;
import unnamed.CloseDialogListener;
import unnamed.FilteredBitmapTarget;
import unnamed.AppliedFilterSaveListener;
import unnamed.CancelDialogListener;
import unnamed.EndEditClickListener;

public class PhotoEndEditController {

    public static final LogObject LOG = LogTag.LOG_PhotoEnd;
    private Activity activity;
    private PhotoEndModel model;
    private PhotoEndController controller;

    /**
     * Must be assigned through setCenterLayer before onClickEditConfirm or applyFilter runs, since
     * both dereference it.
     */
    public PhotoEndCenterLayer centerLayer; // TODO : 좋은 방법 고민필요..

    // Accessors used by the helper classes outside this package
    public static Bitmap accessScaleBitmap(PhotoEndEditController editController, Bitmap bitmap, int targetSize) {
        return editController.scaleBitmap(bitmap, targetSize);
    }

    public static PhotoEndModel accessModel(PhotoEndEditController editController) {
        return editController.model;
    }

    public static void accessApplyFilter(PhotoEndEditController editController, Bitmap bitmap) {
        editController.applyFilter(bitmap);
    }

    public static Activity accessActivity(PhotoEndEditController editController) {
        return editController.activity;
    }

    public static Bitmap accessDrawWatermark(PhotoEndEditController editController, Bitmap bitmap) {
        return editController.drawWatermark(bitmap);
    }

    public static PhotoEndController accessController(PhotoEndEditController editController) {
        return editController.controller;
    }

    /**
     * Second names for the access methods above; addWatermark reaches drawWatermark.
     */
    public static PhotoEndModel getModel(PhotoEndEditController c) { return accessModel(c); }
    public static Activity getActivity(PhotoEndEditController c) { return accessActivity(c); }
    public static PhotoEndController getController(PhotoEndEditController c) { return accessController(c); }
    public static Bitmap addWatermark(PhotoEndEditController c, Bitmap bitmap) { return accessDrawWatermark(c, bitmap); }
    public static Bitmap scaleBitmap(PhotoEndEditController c, Bitmap bitmap, int targetSize) { return accessScaleBitmap(c, bitmap, targetSize); }
    public static void applyFilter(PhotoEndEditController c, Bitmap bitmap) { accessApplyFilter(c, bitmap); }

    public PhotoEndEditController(Activity activity, PhotoEndModel model, PhotoEndController controller) {
        this.activity = activity;
        this.model = model;
        this.controller = controller;
    }

    public void setCenterLayer(PhotoEndCenterLayer newLayer) {
        this.centerLayer = newLayer;
    }

    public void startEdit() {
        this.model.setEditMode(true);
        // Parameters are reset on every entry into edit, so earlier edits do not carry over.
        this.model.resetEditParam();

        this.controller.notifyEditFilterParamChangeStart(EditType.FILTER_MODE);

        // 이미지 해상도는 4:3 비율로 설정한다.
        int currentScreenWidth = ScreenSizeHelper.getScreenWidth();
        // Integer math floors the 4:3 height, e.g. width 1000 gives 4000 / 3 = 1333.
        int currentScreenHeight = currentScreenWidth * 4 / 3;

        // That height goes to the load command, which runs asynchronously.
        new HandyAsyncTaskEx(new LoadEditBitmapCommand(this, currentScreenHeight)).execute();
    }

    public void endEdit() {
        this.model.setEditMode(false);
        this.controller.notifyEditModeChanged();
    }

    public void onClickEditConfirm() {
        float freeSize = DeviceUtils.getAvailableStorage();
        // When free storage is below the photo minimum, only the alert is shown: no animation and
        // no load, and edit mode is unchanged.
        if (freeSize < Const.AVAILABLE_FREE_STORAGE_PHOTO) {
            new CustomAlertDialog.Builder(activity)
                    .setMessage(R.string.error_message_no_sdcard)
                    .setPositiveButton(R.string.ok, new CloseDialogListener(this))
                    .setCancelable(false)
                    .show();
        } else {


            // 저장을 시작한다.
            centerLayer.startSaveAnimation();

            // Caps the decode in both dimensions, since the bitmap goes on to the GL renderer in
            // applyFilter.
            final int maxTextureSize = DeviceInfoPreference.instance().getMaxTextureSize();

            // 4:3 비율로 해상도 업로드
            final int currentScreenWidth = ScreenSizeHelper.getScreenWidth();
            final int currentScreenHeight = currentScreenWidth * 4 / 3;
            final GalleryItem photoItem = this.model.getCurrentGalleryItem();

            // Memory and disk caches are both bypassed, so the save works from a new full decode
            // of the item's uri.
            Glide.with(FoodApplication.getContext())
                    .load(photoItem.uri)
                    .asBitmap()
                    .override(maxTextureSize, maxTextureSize)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new FilteredBitmapTarget(this, maxTextureSize, maxTextureSize, maxTextureSize));
        }
    }

    private Bitmap scaleBitmap(Bitmap originalBitmap, int targetSize) {
        // Scaling uses the longer side, e.g. 4000x3000 with target 2000 gives scale 2000 / 4000 =
        // 0.5.
        int originalLongSize = Math.max(originalBitmap.getWidth(), originalBitmap.getHeight());
        if (AppConfig.isDebug()) {
            LOG.debug(String.format("scaleBitmap loadBitmap longSize:%d, targetSize:%d", originalLongSize, targetSize));
        }

        Bitmap resultBitmap = originalBitmap;
        // A bitmap already within the target is returned as the same object, unrecycled.
        if (originalLongSize > targetSize) {

            float scale = (float) targetSize / originalLongSize;
            if (AppConfig.isDebug()) {
                LOG.debug("scaleBitmap loadBitmap with glide. scale:" + scale);
            }
            // If scaling throws, resultBitmap still points at the original, which is returned
            // unscaled.
            try {
                resultBitmap = ImageUtils.scaleGracefully(originalBitmap, scale, false);

                // 스케일에 의해 비트맵이 새로 생성되었다면, 원본 비트맵을 Recycle 한다.
                if (originalBitmap != resultBitmap) {
                    originalBitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return resultBitmap;
    }

    private void applyFilter(Bitmap image) {
        // The listener takes the filtered result on to the saving step.
        centerLayer.glSurfaceRenderer.applyFilter(image, new AppliedFilterSaveListener(this));
    }

    private Bitmap drawWatermark(Bitmap image) {
        // 해상도가 너무 작으면 최소 사이즈로 확대를 한다.
        int targetImageWidth = 640;

        // Narrow images are upscaled to 640 wide with the aspect kept, e.g. 320x240 gives ratio
        // 2.0 and 640x480.
        if (image.getWidth() < targetImageWidth) {
            float ratio = ((float) targetImageWidth) / image.getWidth();
            image = Bitmap.createScaledBitmap(image, targetImageWidth, (int) (ratio * image.getHeight()), true);
        }

        // Drawing happens in place, and this same bitmap is the return value.
        Canvas canvas = new Canvas(image);

        Bitmap watermark = BitmapFactory.decodeResource(activity.getResources(), R.drawable.watermark_line_2);
        Rect src = new Rect(0, 0, watermark.getWidth(), watermark.getHeight());

        // The watermark takes 10% of the image width with its aspect kept, e.g. a 1000-wide image
        // and a 200x100 mark give 100x50.
        int watermarkWidth = (int) (image.getWidth() * 0.10f);
        int watermarkHeight = (int) ((float) (watermark.getHeight() * watermarkWidth) / watermark.getWidth());
        Rect dst = new Rect();

        // Places the mark in the bottom-right corner, flush with both edges.
        dst.left = image.getWidth() - watermarkWidth;
        dst.top = image.getHeight() - watermarkHeight;
        dst.right = dst.left + watermarkWidth;
        dst.bottom = dst.top + watermarkHeight;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        canvas.drawBitmap(watermark, src, dst, paint);
        // The mark is decoded again on each call, so it is recycled right after drawing.
        watermark.recycle();

        return image;
    }

    // 필터 이펙트가 변경된 사유를 알려줘야 한다.
    public void onFilterSelectPrev() {
        // Swipe selection works only in filter mode; in other edit types the swipe is ignored.
        if (this.model.getEditType() != EditType.FILTER_MODE) {
            return;
        }

        // Wraps around, so stepping back from ordinal 0 picks the last filter.
        int ordinal = this.model.getEditFilterType().ordinal() - 1;
        if (ordinal < 0) {
            ordinal = FoodFilters.FilterType.values().length - 1;
        }

        FoodFilters.FilterType prevType = FoodFilters.FilterType.fromPosition(ordinal);

        // Records the swipe direction in the model before the selection notifies listeners.
        this.model.swipeToLeft = false;
        onClickSelectFilter(prevType);
    }

    public void onFilterSelectNext() {
        if (this.model.getEditType() != EditType.FILTER_MODE) {
            return;
        }

        int ordinal = this.model.getEditFilterType().ordinal() + 1;
        // Wraps around, so stepping forward from the last filter picks ordinal 0.
        if (ordinal >= FoodFilters.FilterType.values().length) {
            ordinal = 0;
        }

        FoodFilters.FilterType nextType = FoodFilters.FilterType.fromPosition(ordinal);

        this.model.swipeToLeft = true;
        onClickSelectFilter(nextType);
    }

    public void onClickSelectFilter(FoodFilters.FilterType filterType) {
        // The type is stored before notifying, so that listeners read the new filter.
        this.model.setEditFilterType(filterType);
        this.controller.notifyEditFilterParamChangeStart(EditType.FILTER_MODE);

        // NEW 스탬프를 지운다.
        CameraPreference.instance().removeFilterNewMark(filterType);

        // 파워조절 부분을 띄어준다.
        this.model.setFilterPowerVisiblity(true);
        this.controller.notifyFilterPowerVisibleChanged();
    }

    public void changeBlurType(BlurType newType) {
        BlurParam param = this.model.getBlurParam();
        // The previous type is read before the model's BlurParam is changed in place and set back.
        BlurType prevType = param.type;
        param.type = newType;
        this.model.setBlurParam(param);
        this.controller.notifyChangeBlurType(prevType, newType);
    }

    public void changeLuxValue() {
        this.controller.notifyEditFilterParamChangeStart(EditType.LUX_MODE);
    }

    public void changeBlurParam(BlurParam param) {
        this.controller.notifyEditFilterParamChangeStart(EditType.BLUR_MODE);
    }

    public void checkModifiedAndExitEdit() {
        // Unmodified edits exit at once; modified ones show a save prompt whose listeners handle
        // the choice.
        if (this.model.isModified()) {
            new CustomAlertDialog.Builder(this.activity)
                    .setMessage(R.string.alert_message_do_you_want_to_save_changes)
                    .setPositiveButton(R.string.save, new EndEditClickListener(this))
                    .setNegativeButton(R.string.cancel, new CancelDialogListener(this))
                    .setCancelable(false)
                    .show();
        } else {
            // The controller returns the edit controller it created, normally this same instance.
            this.controller.getEditController().endEdit();
        }
    }
}
