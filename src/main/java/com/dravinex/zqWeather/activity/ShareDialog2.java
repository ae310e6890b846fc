/*
 * Dialog for sharing a festival to Sina Weibo, QQ zone, or WeChat, either to friends or to a chat.
 * Every share button first checks the network; when offline it shows a toast and returns with the
 * dialog still open. Weibo and QQ share at once when an account is already usable. Otherwise they
 * start account binding with this dialog as callback, and onResult later shares by the returned
 * code. The WeChat buttons share a webpage with the festival's cover bitmap. initViews must run
 * before any WeChat click, because it creates wechatShare.
 */
package com.dravinex.zqWeather.activity;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.Festival.Festivalhandler;
import com.dravinex.zqWeather.achievement.AchievementManager;
import com.dravinex.zqWeather.dialog.BaseDialog;
import com.dravinex.zqWeather.dialog.Toasts;
import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqUtil.share.QQHelper;
import com.dravinex.zqUtil.share.ShareCallback;
import com.dravinex.zqUtil.share.SinaWeiboShare;
import com.dravinex.zqUtil.share.WeChatShare;
import com.dravinex.zqWeather.growUp.WeiboLoginStore;
import com.umeng.a.a_2;

public final class ShareDialog2 extends BaseDialog implements ShareCallback {

  private QQHelper qqShare;

  private SinaWeiboShare weiboShare;

  private WeChatShare wechatShare;

  /**
   * This festival is the content passed to every share call made by the dialog.
   */
  private Festivalhandler.FestivalModel festival;

  public ShareDialog2(Activity activity, QQHelper qqShare, SinaWeiboShare weiboShare, Festivalhandler.FestivalModel festival) {
    super(activity);
    this.setContentLayout(R.layout.dialog_share);
    this.weiboShare = weiboShare;
    this.qqShare = qqShare;
    this.festival = festival;
  }

  @Override
  public void initViews() {
      // The reward panel is shown with the text "15" only when the stored dialog time falls
      // outside today.
      if (DateUtils.isToday(AppConfig.getInstance().getDialogTime())) {
          findViewById(R.id.share_reward).setVisibility(View.GONE);
      }else {
          findViewById(R.id.share_reward).setVisibility(View.VISIBLE);
          TextView rewardNumView = (TextView) findViewById(R.id.share_reward_num);
          rewardNumView.setText("15");
      }
      findViewById(R.id.dialog_main_share_weibo).setOnClickListener(this);
      findViewById(R.id.dialog_main_share_qqzone).setOnClickListener(this);
      findViewById(R.id.dialog_main_share_friends).setOnClickListener(this);
      findViewById(R.id.dialog_main_share_wechat).setOnClickListener(this);
      // wechatShare is created here rather than in the constructor, so the WeChat buttons depend
      // on initViews having run.
      wechatShare = new WeChatShare(this.getContext());
      AchievementManager mananger = AchievementManager.getInstance();
      mananger.refresh();
      mananger.save();
      // Whatever the date check above chose, the reward panel and the SMS button both end up
      // hidden.
      findViewById(R.id.share_reward).setVisibility(View.GONE);
      findViewById(R.id.dialog_main_share_sms).setVisibility(View.GONE);
  }

  @Override
  public void updateViews() {
  }

  /**
   * After account binding succeeds, code 1 shares to Weibo and code 2 shares to QQ. Any other code
   * does nothing.
   */
  @Override
  public void onResult(int paramInt) {
      switch (paramInt) {
          case 1:
              this.weiboShare.shareFestival(App.getInstance(), festival);
              break;
          case 2:
              this.qqShare.shareFestival(festival);
              break;
      }
  }

  @Override
  public void onClick(View v) {
      switch (v.getId()) {
          case R.id.dialog_main_share_weibo:
              // When offline, the method returns before dismiss and before super.onClick, so the
              // dialog stays open behind the toast.
              if (!NetworkUtils.isNetworkConnected()) {
                  Toasts.makeToastRes(getContext(), R.string.share_no_network).show();
                  return;
              }
              com.sina.weibo.sdk.a.b token = WeiboLoginStore.load(App.getInstance());
              // Sharing happens directly only when a stored token exists and its a() check passes.
              // Otherwise bindAccount receives this dialog as the callback, and the share finishes
              // in onResult with code 1.
              if ((token != null) && (token.a())) {
                  a_2.a(App.getContext(), "zq00038", "Sina Weibo");
                  this.weiboShare.shareFestival(App.getInstance(), festival);
              } else
                  this.weiboShare.bindAccount(this);
              // The dialog closes after either path, including while account binding is still in
              // progress.
              this.dismiss();
              break;
          case R.id.dialog_main_share_qqzone:
              if (!NetworkUtils.isNetworkConnected()) {
                  Toasts.makeToastRes(getContext(), R.string.share_no_network).show();
                  return;
              }
              // The QQ client's a() check must pass and c() must be non-null for a direct share;
              // otherwise binding leads to onResult with code 2.
              if (QQHelper.tencentClient.a() && QQHelper.tencentClient.c() != null){
                  this.qqShare.shareFestival(festival);
              } else {
                  this.qqShare.bindQQAccount(this);
              }
              this.dismiss();
              break;
          case R.id.dialog_main_share_friends:
              if (!NetworkUtils.isNetworkConnected()) {
                  Toasts.makeToastRes(getContext(), R.string.share_no_network).show();
                  return;
              }
              a_2.a(App.getContext(), "zq00038", "WeChat Freinds");
              // The boolean selects the friends target: true here, false for the WeChat button
              // below. Both share the same festival and cover bitmap.
              this.wechatShare.shareWebpage(true, festival, Festivalhandler.loadBitmapOrDefault(festival.getCoverImg()));
              this.dismiss();
              break;
          case R.id.dialog_main_share_wechat:
              if (!NetworkUtils.isNetworkConnected()) {
                  Toasts.makeToastRes(getContext(), R.string.share_no_network).show();
                  return;
              }
              a_2.a(App.getContext(), "zq00038", "WeChat");
              this.wechatShare.shareWebpage(false, festival, Festivalhandler.loadBitmapOrDefault(festival.getCoverImg()));
              this.dismiss();
              break;
      }
      // Every click that does not return early also reaches the base dialog's onClick handler.
      super.onClick(v);
  }
}
