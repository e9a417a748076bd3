/*
 * Drives an activity that shows pending notices one at a time, taking them from the shared list
 * returned by NotificationDataManager.getLastNoticeList(). The activity forwards its lifecycle and
 * key callbacks here. onResume picks the first notice whose open/close window holds and, depending
 * on its type, shows it as a full-screen event page, shows it as a dialog, or skips it. Listeners
 * call back through static methods such as onDismissAction, which mark or remove the handled
 * notice and show the next one. When no valid notice is left, the activity finishes.
 * NotificationManager's running flag and registered instance follow the activity's lifecycle.
 */
package jp.quatenex.common.android.notice.notification;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import jp.quatenex.common.android.notice.AbstractLineNoticeListener;
import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.notification.control.NotificationDataManager;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationType;
import jp.quatenex.common.android.notice.notification.util.NotificationUtil;
import jp.quatenex.common.android.notice.notification.util.NotificationUtil.ValidDateOption;
import jp.quatenex.common.android.notice.notification.view.DialogBuilder;
import jp.quatenex.common.android.notice.notification.view.EventPageBaseView;
import jp.quatenex.common.android.notice.notification.view.EventPageView;
import jp.quatenex.common.android.notice.notification.view.SystemDialogBuilder;
import jp.quatenex.common.android.notice.res.NoticeLanguage;

import unnamed.BrowserLinkListener;
import unnamed.CancelListener;
import unnamed.DismissListener;
import unnamed.ForceUpdateLinkListener;
import unnamed.GoLinkListener;
import unnamed.MaintenanceCancelListener;
import unnamed.NotificationDismissListener;
import unnamed.NotificationEventPageListener;
import unnamed.TerminateListener;
import unnamed.UpdateListener;

public class NoticeNotificationActivityImpl {

	private static LogObject log 	= new LogObject("LAN-Activity");
	
	/**
	 * Exposes the shared logger, tagged LAN-Activity, to other classes.
	 */
	public static LogObject getLog() {
		return log;
	}

	/**
	 * The notice currently on screen; markReadAndRemove and dismissCurrentAndNext act on it, so
	 * showNextNotice must have set it before they run.
	 */
	private NotificationData notification = null;
    private Dialog dialog 				= null;
    /**
     * Set when onResume finds NotificationManager reporting not running, as after onPause cleared
     * the flag. syncNotifications contacts the server only when it is true.
     */
    private boolean resumed 			= false;
    private EventPageBaseView eventPageView = null;
	
	/**
	 * Host activity; every view, dialog, finish and move-to-back call goes through it.
	 */
	private Activity activity;
	
	public NoticeNotificationActivityImpl(Activity activity) {
		this.activity = activity;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		log.debug("NoticeNotificationActivity onCreate");
		
		// Marks notices as being shown and registers the activity with NotificationManager;
		// onDestroy clears the registration.
		NotificationManager.setRunning(true);
		NotificationManager.setNotificationInstance(activity);
		
		// Applies the configured orientation only when one was set; UNSPECIFIED leaves the
		// activity's own setting in place.
		if (NotificationConfig.getOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
    		activity.setRequestedOrientation(NotificationConfig.getOrientation());
    	}
	}

    public void onResume() {
        log.debug( "NoticeNotificationActivity onResume");
       
        // onPause clears the running flag, so finding it false means a return from the background
        // rather than the first start after onCreate, which set it true.
        if (NotificationManager.isRunning() == false) {
        	NotificationManager.setRunning(true);
        	resumed = true;
        }
       
        List<NotificationData> noticeList = NotificationDataManager.getLastNoticeList();
        // With no pending notices the activity finishes at once; otherwise showNextNotice chooses
        // which one to show.
        if (noticeList != null && noticeList.isEmpty() == false) {
        	log.debug( "onResume noticeList cnt:" + noticeList.size());
        	showNextNotice();
        } else {
        	finishActivity();
        }
    }
    
    public void onPause() {
    	log.debug("NoticeNotificationActivity onPause");
    	NotificationManager.setRunning(false);
    	resumed = false;
    	
         // Closes any showing dialog on pause; onResume later shows the first valid notice in the
         // list again.
         if (dialog != null && dialog.isShowing()) {
        	dialog.dismiss();
        }
    }
    
    public void onDestroy() {
    	log.debug("NoticeNotificationActivity onDestroy");
    	
    	// Unregisters the activity and drops the view, dialog and notice references so none
    	// outlive the activity.
    	NotificationManager.setNotificationInstance(null);

    	if (eventPageView != null) {
    		eventPageView.removeAllViews();
    	}
    	
        eventPageView = null;
        dialog 		= null;
        notification 		= null;
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is always consumed and routed through dismissCurrentAndNext; any other key
            // returns false so the activity handles it.
            case KeyEvent.KEYCODE_BACK: {
                onKeyBack(this);
                return true;
            }
	    }
	    return false;
    }
    
    /**
     * Synchronized with the other list-changing methods of this instance, because listener
     * callbacks reach it as well as onResume.
     */
    private synchronized void showNextNotice() {
        List<NotificationData> noticeList = NotificationDataManager.getLastNoticeList();
        if (noticeList == null || noticeList.isEmpty()) {
        	finishActivity();
            return;
        }
        NotificationData noticeData = null;
        // Takes the first notice in list order whose current time lies between its open and close.
        // Expired or future notices stay in the list but are passed over.
        for (NotificationData  notice : noticeList) {
        	if (NotificationUtil.isValidDate(notice.getOpen(), notice.getClose(), ValidDateOption.BETWEEN_OPEN_CLOSE) == true) {
        		noticeData = notice;
        		break;
        	}
        }
        
        // No notice is valid right now, so the activity finishes even if the list is not empty.
        if (noticeData == null) {
        	finishActivity();
            return;
        }
        
        log.debug("show notice id:" + noticeData.getId() 
        		+ " type:" + noticeData.getType()
        		+ " title:" + noticeData.getTitle());
        
        notification = noticeData;
        NotificationType type = noticeData.getType();
        // A page opens a full-screen view, a banner2 notice is removed and skipped without being
        // shown, and every other type goes to a popup dialog.
        switch(type) {
	        case page:
	        	showEventPage(noticeData);
	        	break;
        	case banner2:
        		removeAndShowNext(noticeData);
        		break;
	        default:
	            showPopupNotice(noticeData);
        }
    }
    
    /**
     * Entry points for listeners; each one only forwards to a private method of the given
     * instance.
     */
    public static void onShowNextAction(NoticeNotificationActivityImpl impl) {
    	impl.showNextNotice();
    }
    
    public static void onMoveToBackAction(NoticeNotificationActivityImpl impl) {
    	impl.moveTaskToBack();
    }

    /**
     * Notifies the app-level listener, if one is configured, before the activity ends.
     */
    private void finishActivity() {
    	AbstractLineNoticeListener listener = LineNoticeConfig.getListener();
    	if (listener != null) {
    		listener.onFinishShowNotifications();
    	}
    	
    	activity.finish();
    }
    

    private void showEventPage(NotificationData notice) {
        // Clears the previous page's views before a new EventPageView replaces the content.
        if (eventPageView != null) {
            eventPageView.removeAllViews();
        }
        
        eventPageView = new EventPageView(activity);
        eventPageView.setEventListener(new NotificationEventPageListener(this));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
        activity.setContentView(eventPageView, lp);
        eventPageView.showView(notice.getContentUrl());
    }
    
    private void removeAndShowNext(NotificationData notice) {
		List<NotificationData> noticeList = NotificationDataManager.getLastNoticeList();
		// Removing the notice before recursing matters: otherwise showNextNotice would pick the
		// same banner2 notice again and recurse without end.
		noticeList.remove(notice);
		showNextNotice();
    }
    
    private void showPopupNotice(NotificationData noticeData) {
        Dialog createdDialog 	= null;
        final NotificationType type = noticeData.getType();
        switch (type) {
            case system: {
                createdDialog = createNoticeDialog(noticeData);
                break;
            }
            case update: {
                createdDialog = createUpdateDialog(noticeData);
                break;
            }
            case forceupdate: {
                // Forced updates and maintenance first ask the server for fresh notices, but only
                // when the activity came back from the background.
                syncNotifications();
                createdDialog = createUpdateDialog(noticeData);
                break;
            }
            case maintenance: {
                syncNotifications();
                createdDialog = createMaintenanceDialog(noticeData);
                break;
            }
            default:
                log.debug("showPopupNotice unknown type " + type.name());
                break;
        }

        // A type with no dialog, such as an unknown one, is dropped from the list and the next
        // notice is tried, just as banner2 is.
        if (createdDialog == null) {
            List<NotificationData> noticeList = NotificationDataManager.getLastNoticeList();
            noticeList.remove(noticeData);
            showNextNotice();
        } else {
        	// Outside touches do not close the dialog, so it ends only through its buttons or a
        	// cancel, each handled by a listener.
        	createdDialog.setCanceledOnTouchOutside(false);
        	
        	this.dialog = createdDialog;
            if (dialog != null) {
                dialog.show();
            }
        }
    }
    
    /**
     * Reports the current notice as read, passing its repeat flag, and removes it from the shared
     * list. It does not show the next notice itself.
     */
    private synchronized void markReadAndRemove() {
    	NotificationUtil.notifytReadNotification(notification.getId(),  notification.isRepeat());
    	List<NotificationData> noticeList = NotificationDataManager.getLastNoticeList();
    	noticeList.remove(notification);
    }
    
    public static void onDismissAction(NoticeNotificationActivityImpl impl) {
    	impl.markReadAndRemove();
    }
    
    /**
     * Only an open event page is marked read and removed here. With no page open, the current
     * notice stays in the list and showNextNotice shows the first valid one again.
     */
    private synchronized void dismissCurrentAndNext() {
        if (eventPageView != null) {
        	NotificationUtil.notifytReadNotification(notification.getId(), notification.isRepeat());
        	List<NotificationData> noticeList = NotificationDataManager.getLastNoticeList();
            noticeList.remove(notification);
            eventPageView.setVisibility(View.GONE);
            eventPageView.removeAllViews();
        }
        
        showNextNotice();
    }
    
    public static void onKeyBack(NoticeNotificationActivityImpl impl) {
    	impl.dismissCurrentAndNext();
    }
    
    

    /**
     * Every dialog in this class is built through this one method.
     */
    private DialogBuilder createDialogBuilder() {
    	return new SystemDialogBuilder(activity);
    }
    
    /**
     * Server sync runs only after a return from the background, never on the first display after
     * onCreate.
     */
    private void syncNotifications() {
        log.debug("updateNotifications mIsShowingResumed " + resumed);
        if (resumed) {
        	NotificationManager.syncNoticeWithServer();
        }
    }

    private Dialog createNoticeDialog(NotificationData noticeData) {
    	DialogBuilder builder = createDialogBuilder();
        builder.setTitle(noticeData.getTitle());
        builder.setMessage(noticeData.getBody());


        builder.setCancelable(true);
        
        // The format picks the buttons: 2 gives link and close, 3 gives later and do-not-show, 4
        // gives all three, and any other value gives a single OK.
        if (noticeData.getFormat() == 2) {
        	builder.setPositiveButton(NoticeLanguage.getString("go_link"), new GoLinkListener(this, noticeData));
        	
            builder.setNegativeButton(NoticeLanguage.getString("close"), new DismissListener(this, noticeData));
        } else if (noticeData.getFormat() == 3) {
        	builder.setPositiveButton(NoticeLanguage.getString("later"), new DismissListener(this, noticeData));
        	
            builder.setNegativeButton(NoticeLanguage.getString("do_not_show"), new NotificationDismissListener(this, noticeData));
        } else if (noticeData.getFormat() == 4) {
           	builder.setPositiveButton(NoticeLanguage.getString("go_link"), new GoLinkListener(this, noticeData));

        	builder.setNeutralButton(NoticeLanguage.getString("later"), new DismissListener(this, noticeData));
            
            builder.setNegativeButton(NoticeLanguage.getString("do_not_show"), new NotificationDismissListener(this, noticeData));
        } else {
            builder.setPositiveButton(NoticeLanguage.getString("ok"), new DismissListener(this, noticeData));
        }
        
        // Cancelling the dialog, for example with the back key, goes to CancelListener rather than
        // a button listener.
        builder.setOnCancelListener(new CancelListener(this, noticeData));
        
        return builder.create();
    }

    private Dialog createUpdateDialog(NotificationData noticeData) {
    	DialogBuilder builder = createDialogBuilder();
        builder.setTitle(noticeData.getTitle());
        builder.setMessage(noticeData.getBody());

        // A forced update cannot be cancelled and offers only the update button, so no cancel
        // listener is set for it.
        if (noticeData.getType() == NotificationType.forceupdate) {
            builder.setCancelable(false);
            
            builder.setPositiveButton(NoticeLanguage.getString("update"), new ForceUpdateLinkListener(this, noticeData));
        } else {
            builder.setCancelable(true);
            
            builder.setPositiveButton(NoticeLanguage.getString("update"), new UpdateListener(this, noticeData));
            // For optional updates, format 2 adds later and do-not-show buttons; any other format
            // gets a single close button.
            if (noticeData.getFormat() == 2) {
	            builder.setNeutralButton(NoticeLanguage.getString("later"), new DismissListener(this, noticeData));
	
	            builder.setNegativeButton(NoticeLanguage.getString("do_not_show"), new NotificationDismissListener(this, noticeData));
            } else {
            	builder.setNegativeButton(NoticeLanguage.getString("close"), new DismissListener(this, noticeData));
            }
            
            builder.setOnCancelListener(new CancelListener(this, noticeData));
        }

        return builder.create();
    }


    private Dialog createMaintenanceDialog(NotificationData noticeData) {
    	DialogBuilder builder = createDialogBuilder();
        builder.setTitle(noticeData.getTitle());
        builder.setMessage(noticeData.getBody());

        builder.setCancelable(true);
        // Only format 2 adds a button that opens the maintenance contents.
        if (noticeData.getFormat() == 2) {
        	builder.setPositiveButton(NoticeLanguage.getString("show_contents"), new BrowserLinkListener(this, noticeData));
        }
        
        // TerminateListener receives null instead of the notice.
        builder.setNegativeButton(NoticeLanguage.getString("terminate"), new TerminateListener(this, null));
        // Users on the maintenance white list also get a button with a DismissListener, like the
        // other dismiss buttons.
        if (NotificationUtil.isWhiteListMaintenance(noticeData)) {
            builder.setNeutralButton("WhiteListUser", new DismissListener(this, noticeData));
        }

        // Cancelling a maintenance dialog goes to MaintenanceCancelListener, not the
        // CancelListener used by the other dialogs.
        builder.setOnCancelListener(new MaintenanceCancelListener(this, noticeData));

        return builder.create();
    }

    
    /**
     * Sends the whole task to the background without finishing the activity, then tells the
     * app-level listener if one is set.
     */
    private void moveTaskToBack() {
    	activity.moveTaskToBack(true);
    	
    	AbstractLineNoticeListener listener = LineNoticeConfig.getListener();
    	if (listener != null) {
    		listener.onMoveTaskToBack();
    	}
    }
}
