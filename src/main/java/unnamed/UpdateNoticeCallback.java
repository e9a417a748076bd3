/*
 * Handles the notices result on the settings screen. A failed call returns silently. A successful
 * one logs if the new-count part failed, and if app info arrived it stores that info, decides
 * whether an update is pending, and sets the root view's visibility to match.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.setting.AppUpdateChecker;
import com.linecorp.foodcam.android.setting.SettingActivity;

import jp.quatenex.common.android.notice.LineNoticeCallback;
import jp.quatenex.common.android.notice.model.NoticeCallbackResult;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;

public class UpdateNoticeCallback implements LineNoticeCallback<UnifiedNotices>
{
    final SettingActivity               settingActivity;

    public UpdateNoticeCallback( SettingActivity activity )
    {
        settingActivity = activity;
    }

    @Override
    public void onResult( boolean success, NoticeCallbackResult<UnifiedNotices> result )
    {
        if( !success )
        {
            // A failure returns at once, so neither the app info nor the view is touched.
            return;
        }

        UnifiedNotices notices = result.getData();
        if( notices.newCountResult )
        {
            notices.newCount.getNewCount();
        }
        else
        {
            SettingActivity.getLog().warn("LineNoticeCallback-newCountResult is false");
        }

        if( notices.appInfoResult )
        {
            SettingActivity.setAppInfo(settingActivity, notices.appInfo );
            settingActivity.updateAvailable = AppUpdateChecker.checkUpdateNecessary(settingActivity, SettingActivity.getAppInfo(settingActivity) );

            // If the user has already checked this version, the pending update is cleared. Only a
            // still-true flag makes the view visible.
            if( settingActivity.updateAvailable && AppUpdateChecker.isUserCheckNewVersion(SettingActivity.getAppInfo(settingActivity).version) )
            {
                settingActivity.updateAvailable = false;
            }

            int visibility = View.GONE;
            if( settingActivity.updateAvailable )
            {
                visibility = View.VISIBLE;
            }

            settingActivity.rootView.setVisibility(visibility);
            return;
        }

        // This runs only when no app info arrived, because the app-info branch returns first.
        SettingActivity.getLog().warn("LineNoticeCallback-appInfoResult is false:" + notices.appInfoError.getLocalizedMessage());
    }
}
