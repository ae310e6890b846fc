/*
 * Syncs the signed-in user's growth, achievement, guess and profile data with an account server
 * over plain HTTP GET requests. uploadUserStatus reads state from GrowthManager,
 * AchievementManager and GuessActivity, packs it into one query string and sends it through
 * fetchResultCode, which reads the whole response body as an integer. fetchFlowerData and
 * fetchUserInfo query the server for the current account. A body shorter than 5 bytes is treated
 * as short status text, and a longer one is parsed as XML whose second top-level child holds named
 * fields; those fields are written back into the same shared singletons and UserInfo. Every
 * request takes its identity from the shared UserInfo, and on platform 1 the account and the
 * stored QQ open id fill in for each other when one is empty. The fetch methods return 1 for
 * success, 0 for no data, -1 for other failures and -2 for I/O failures.
 */
package com.dravinex.zqWeather.growUp;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.share.CacheManager;
import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqUtil.share.StringBytesCodec;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.WeatherUpdater;
import com.dravinex.zqWeather.achievement.AchievementManager;
import com.dravinex.zqWeather.activity.GuessActivity;
import com.dravinex.zqWeather.dialog.WaitingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 天气用户数据同步工具
 */
public final class UserDataSync {

	// server url
	public static String serverUrl = "http://account.example";
	/**
	 * These URLs are concatenated once, when the class initialises, so assigning a new serverUrl
	 * later does not change any of them.
	 */
	public static String registerUrl = serverUrl + "/register.aspx?";
	public static String loginUrl = serverUrl + "/login.aspx?";
	public static String findPwdUrl = serverUrl + "/findpwd.aspx?";
	public static String userLevelUrl = serverUrl + "/userlevel.aspx?";
	public static String userDataUrl = serverUrl + "/getUserData.aspx?";
	public static String userInfoUrl = serverUrl + "/userinfo.aspx?";
	public static String getUserInfoUrl = serverUrl + "/getUserInfo.aspx?";
	
	/**
	 * 上传成长数据
	 * @return
	 */
	public static int uploadUserStatus() {
		// u is the shared UserInfo object, so a change to u.account in the branch below stays on
		// it after this call returns.
		GrowthManager gm = GrowthManager.getInstance();
		UserInfo u = gm.getUserInfo();
		String userId;
		
		// On platform 1 an empty account takes the stored QQ open id, and an empty open id takes
		// the account. For example, account "" with open id "abc" gives "abc&qq=abc". Only the
		// account is URI-encoded; the open id is appended as it is.
		if (u.platform == 1) {
			String qqOpenId = QqLoginStore.load(App.getContext()).getOpenId();
			if (u.account == null || u.account.equals("")) {
				u.account = qqOpenId;
			}
			if (qqOpenId == null || qqOpenId.equals("")) {
				qqOpenId = u.account;
			}
			// 参数格式：account&qq=qqOpenId
			userId = Uri.encode(u.account) + "&qq=" + qqOpenId;
		} else {
			// Other platforms send only the encoded account, with no qq parameter.
			userId = Uri.encode(u.account);
		}
		
		int platform = gm.getUserInfo().platform;
		// Produces the flower scores joined by '-', with "n" for locked flowers after the first
		// one.
		String flowerValues = buildFlowerValues();
		int level = gm.getLevel();
		int exp = gm.getExp();
		AchievementManager am = AchievementManager.getInstance();
		// The positional arguments fill mark, usid, hua, level, jy, cj, guess, flowerX and fcoin
		// in that order. Because usid already contains "&qq=...", the qq parameter is carried
		// inside it. The cj field has 28 slots: slots 1–4 hold achievements 0, 6, 5 and 7; slots
		// 5–8 are always 0; slots 9–28 hold achievements 1–4 and then 8–23.
		String request = userLevelUrl + String.format(
				"mark=%1$d&usid=%2$s&hua=%3$s&level=%4$d&jy=%5$d&cj=%6$s&guess=%7$s&flowerX=%8$d&fcoin=%9$d", 
				platform, 
				userId, 
				flowerValues,
				level,
				exp,
				String.format(	// 成就解锁状态 0/1
						"%1$d-%2$d-%3$d-%4$d-%5$d-%6$d-%7$d-%8$d-%9$d-%10$d-%11$d-%12$d-%13$d-%14$d-%15$d-%16$d-%17$d-%18$d-%19$d-%20$d-%21$d-%22$d-%23$d-%24$d-%25$d-%26$d-%27$d-%28$d", 
						am.isAchieved(0) ? 1 : 0, 
						am.isAchieved(6) ? 1 : 0, 
						am.isAchieved(5) ? 1 : 0, 
						am.isAchieved(7) ? 1 : 0, 
						0,
						0,
						0,
						0,
						am.isAchieved(1) ? 1 : 0, 
						am.isAchieved(2) ? 1 : 0, 
						am.isAchieved(3) ? 1 : 0, 
						am.isAchieved(4) ? 1 : 0, 
						am.isAchieved(8) ? 1 : 0, 
						am.isAchieved(9) ? 1 : 0, 
						am.isAchieved(10) ? 1 : 0, 
						am.isAchieved(11) ? 1 : 0, 
						am.isAchieved(12) ? 1 : 0, 
						am.isAchieved(13) ? 1 : 0, 
						am.isAchieved(14) ? 1 : 0, 
						am.isAchieved(15) ? 1 : 0, 
						am.isAchieved(16) ? 1 : 0, 
						am.isAchieved(17) ? 1 : 0, 
						am.isAchieved(18) ? 1 : 0, 
						am.isAchieved(19) ? 1 : 0, 
						am.isAchieved(20) ? 1 : 0, 
						am.isAchieved(21) ? 1 : 0, 
						am.isAchieved(22) ? 1 : 0, 
						am.isAchieved(23) ? 1 : 0),
				String.format("%1$s-%2$d", GuessActivity.getQuestionSeed(), GuessActivity.getQuestionIndex()),
				gm.getFlowerExp(),
				gm.getToken());
		
		// The result is whatever integer the server returns, or -1 or -2 from fetchResultCode's
		// error handling.
		return fetchResultCode(request);
		
	}
	
	/**
	 * 下载文件
	 * @param context
	 * @param s_url 下载地址
	 * @param fileName 保存文件名
	 * @return
	 */
	public static int downloadFile(Context context, String s_url, String fileName) {
		LogUtil.verbose("UserReg", "execute s_url=" + s_url);
		java.net.URLConnection con = null;
		FileOutputStream out;
		InputStream in;
		// response stays -1 unless a branch below sets it to 1.
		int response = -1;
		
		try {
			URL url = new URL(s_url);
            con = NetworkUtils.openConnectionCompat(url);
            con.setConnectTimeout(30 * 1000);
            con.setReadTimeout(30 * 1000);
            
            in = con.getInputStream();
    		// MODE_PRIVATE writes the file into the app's files directory and replaces any
    		// existing file with that name.
    		out = context.openFileOutput(fileName, Context.MODE_PRIVATE);	// 保存到私有目录
        	// The loop copies in 4 KB chunks until read returns -1 at the end of the stream.
        	byte[] bs = new byte[1024 * 4];
        	int len;
    		while ((len = in.read(bs)) != -1) {
    			out.write(bs, 0, len);
    		}
        	out.close();
            response = 1;
            
		} catch (MalformedURLException e) {
			LogUtil.error("UserReg", "downHead MalformedURLException", e);
			response = 1;
		} catch (UnsupportedEncodingException e) {
			LogUtil.error("UserReg", "downHead UnsupportedEncodingException", e);
		} catch (IOException e) {
			LogUtil.error("UserReg", "downHead IOException", e);
		} catch (Exception e) {
			LogUtil.error("UserReg", "downHead Exception", e);
		}
		
		// When the download did not succeed, the file of that name is removed from getFilesDir(),
		// the same directory openFileOutput writes to, so no partial file is left behind.
		if (response != 1) {
			try {
				File file = new File(context.getFilesDir(), fileName);	// 获取私有目录中的文件
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
				LogUtil.error("UserReg", "downHead Exception", e);
			}
		}
		
		return response;
	}
	
	/**
	 * 根据服务器的响应结果判断是否成功失败
	 * @param request URL
	 * @return
	 */
	public static int fetchResultCode(String request) {
		LogUtil.verbose("UserReg", "execute s_url=" + request);
		java.net.URLConnection con = null;
		InputStream in;
		int response = -1;
				
		try {
			URL url = new URL(request);
			con = NetworkUtils.openConnectionCompat(url);
			con.setConnectTimeout(30 * 1000);
			con.setReadTimeout(30 * 1000);
			
	        in = con.getInputStream();
	        // The reader uses the platform default charset; the body is expected to be a plain
	        // number.
	        InputStreamReader reader = new InputStreamReader(in);
	        StringBuilder sb = new StringBuilder();
	        char[] buf = new char[1024];
	        int count;
	        while((count = reader.read(buf)) != -1) {
	        	sb.append(buf, 0, count);
	        }
	        
	        LogUtil.verbose("UserReg", "execute ---" + sb.toString());
	        // A body that is not a bare integer, including an empty one or one with surrounding
	        // whitespace, throws NumberFormatException. The generic catch handles it and response
	        // stays -1. A body of "1" returns 1.
	        response = Integer.valueOf(sb.toString());
			
		} catch (MalformedURLException e) {
			LogUtil.error("UserReg", "execute MalformedURLException", e);
		} catch (UnsupportedEncodingException e) {
			LogUtil.error("UserReg", "execute UnsupportedEncodingException", e);
		} catch (IOException e) {
			LogUtil.error("UserReg", "execute IOException", e);
			// Connection, timeout and read failures return -2, which keeps them apart from an
			// unreadable response (-1).
			response = -2;
		} catch (Exception e) {
			LogUtil.error("UserReg", "execute Exception", e);
		}
		
		return response;
	}
	
	/**
	 * 显示登录的等待对话框
	 * @param context
	 * @param stringResID 文本描述的资源id
	 * @return 等待对话框
	 */
	public static WaitingDialog showLoadingDialog(Activity context, int stringResID) {
		WaitingDialog dialog = WaitingDialog.showWaiting(context);
		// The text is set through WaitingDialog's static setter, not through the dialog reference
		// that was returned, and it is set before show() is called.
		WaitingDialog.setWaitingText(context.getString(stringResID));
		dialog.show();
		return dialog;
		
	}
	
	/**
	 * 保存服务器返回的用户头像数据
	 * @param encodeString 编码后的头像byte数组
	 * @param context
	 */
    public static void saveHeadImage(String encodeString, Context context) {
    	FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			// Decoding happens before the file is opened, so a decode failure leaves any existing
			// email_head.jpg unchanged. fetchUserInfo records this fixed file name in
			// u.headFileName.
			byte[] buf = StringBytesCodec.decode(encodeString);
			fos = context.openFileOutput("email_head.jpg", Context.MODE_PRIVATE);	// 保存到私有目录
            bos = new BufferedOutputStream(fos);
            bos.write(buf);

		} catch (Exception e) {
            // Errors are only printed; the caller gets no signal that saving failed.
            e.printStackTrace();

		} finally {
			// Closing the buffered stream flushes the decoded bytes and also closes fos.
			if (bos != null) {
	            try {
					bos.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
            }
			
		}

    }
    
    /**
     * 登录状态改变后，重新读取对应账户的成长数据
     */
    public static void notifyLoginChanged() {
    	// Reloads growth data from storage so GrowthManager reflects the account that is now
    	// logged in.
    	GrowthManager.getInstance().readData();
    }

    /**
     * 开始自动上传记录
     */
    public static void startAutoRecord() {
    	UserInfo u = GrowthManager.getInstance().getUserInfo();
    	
    	// Sync starts only when a platform is set (not -1), an account exists and the login flag
    	// is true; otherwise the call does nothing.
    	if (u.platform != -1 
    			&& u.account != null 
    			&& u.login) {
        	// manualUpdate is set on WeatherUpdater before the task starts. AutoRecordTask runs on
        	// a new thread, so the caller returns at once.
        	WeatherUpdater.getInstance().manualUpdate = true;
    		new Thread(new AutoRecordTask()).start();
    		
    	}
    	
    }
	
	/**
	 * 获取服务器的用户花朵数据
	 * 
	 * @return 
	 * 		-1,	运行错误 <br/>
	 * 		0, 没有数据 <br/>
	 * 		1, 获取成功 <br/>
	 * 		-2, IOException <br/>
	 */
	public static int fetchFlowerData() {
		URL url;
		URLConnection urlConnection;
		InputStream stream;
		StringBuilder result = new StringBuilder();
		boolean succeed = false;
		
		try {
			GrowthManager gm = GrowthManager.getInstance();
			UserInfo u = gm.getUserInfo();
			
			// Same identity rule as in uploadUserStatus: on platform 1 the account and the open id
			// fill in for each other, and only the account is encoded.
			if (u.platform == 1) {
				String qqOpenId = QqLoginStore.load(App.getContext()).getOpenId();
				if (u.account == null || u.account.equals("")) {
					u.account = qqOpenId;
				}
				if (qqOpenId == null || qqOpenId.equals("")) {
					qqOpenId = u.account;
				}
				// 参数格式：account&qq=qqOpenId
				url = new URL(userDataUrl + "mark=" + u.platform + "&usid=" + Uri.encode(u.account) + "&qq=" + qqOpenId);
			} else {
				url = new URL(userDataUrl + "mark=" + u.platform + "&usid=" + Uri.encode(u.account));
			}
			
			LogUtil.verbose("UserReg", "getFlowerData URL: " + url);
	        urlConnection = NetworkUtils.openConnectionCompat(url);
	        urlConnection.setConnectTimeout(30 * 1000);
            urlConnection.setReadTimeout(30 * 1000);
	        urlConnection.connect();
	        // getContentLength returns -1 when the server sends no length. That value is below 5,
	        // so such a response takes the short-text branch.
	        int contentLength = urlConnection.getContentLength();
            if (contentLength < 5) {
            	LogUtil.verbose("UserReg", "getFlowerData contentLength: " + contentLength);
            	stream = urlConnection.getInputStream();
                InputStreamReader reader = new InputStreamReader(stream);
                char[] buf = new char[128];
                int count;
                while ((count = reader.read(buf)) != -1) {
                	result.append(buf, 0, count);
                }
                
                String str = result.toString();
                LogUtil.verbose("UserReg", "getFlowerData result: " + str);
                // A short body of "0" or "none" means the server has no data and returns 0. Any
                // other short body, such as "1", returns -1.
                succeed = str.equals("0") || str.equals("none");
                
                if (succeed) {
                	return 0;
                } else {
                	return -1;
                }
                
            } else {
            	DocumentBuilderFactory instance = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = instance.newDocumentBuilder();
                Document document = documentBuilder.parse(urlConnection.getInputStream());
                Element documentElement = document.getDocumentElement();
                NodeList nodes = documentElement.getChildNodes();
                // item(1) is the second child of the document element. If it is missing, execution
                // falls through to the final return of -1.
                Node node = nodes.item(1);	// 获取ROOT节点
                if (node != null) {
                	NodeList rootNodes = node.getChildNodes();
                	String name = null;
                    String value = null;
                    boolean receiveData = false;
                	// Only element children that have a first child are read, and each one's value
                	// is taken from that child's node value.
                	for (int i = 0; i < rootNodes.getLength(); i++) {
                		node = rootNodes.item(i);
                		if (node != null 
                			&& node.getNodeType() == Node.ELEMENT_NODE
                			&& node.getNodeName() != null 
                			&& node.getFirstChild() != null) {
                			name = node.getNodeName();
                			value = node.getFirstChild().getNodeValue();
                			LogUtil.verbose("UserReg", "getFlowerData -NodeName: " + name + ", Value: " + value);
                			
                			gm = GrowthManager.getInstance();
                    		// flower1 to flower18 map to list indexes 0 to 17. A value of "n"
                    		// locks the flower and zeroes its score; any other value unlocks it
                    		// with that score. For example, flower3=42 unlocks index 2 with score
                    		// 42. A name such as flower19 still sets receiveData even though no
                    		// index matches.
                    		if (name.contains("flower")) {	// 花朵解锁的字段名：flower
                    			for (int j = 1; j <= 18; j++) {
                    				if (name.equals("flower" + j)) {
                    					if (value.equals("n")) {
                    						gm.setFlowerScore(j - 1, 0);
                    						((FlowerSpecies) gm.getFlowers().get(j - 1)).unlocked = false;
                    						
                    					} else {
                    						((FlowerSpecies) gm.getFlowers().get(j - 1)).unlocked = true;
                    						// A non-numeric value throws here. The loop stops and
                    						// the method returns -1, but fields applied before
                    						// this point are kept.
                    						gm.setFlowerScore(j - 1, Integer.valueOf(value));
                    						
                    					}
                    					
                    				}
                    			}
                    			
                    			receiveData = true;
                    		}
                    		
                    		if (name.contains("achieve")) {	// 成就解锁的字段名：achieve
                    			AchievementManager am = AchievementManager.getInstance();
                    			for (int j = 1; j <= 28; j++) {
                    				if (name.equals("achieve" + j)) {
                    					// achieve1 to achieve28 map through getAchievementId(j -
                    					// 1), and an id of -1 is skipped. Only a value of 1
                    					// unlocks an achievement; 0 never locks one that is
                    					// already unlocked.
                    					int id = AchievementManager.getAchievementId(j - 1);	// 成就总共28项
                    					if (id != -1) {
	                    					if (Integer.valueOf(value) == 1) {
		    									am.unlock(id); // 解锁成就
	                    					}
                    					}
                    				}
                    			}
                    			
                    			receiveData = true;
                    		}
                			
                    		// Of the fields handled in this chain, only userLevel and experience
                    		// count toward receiveData. guess, flowerX and fcoin are applied but
                    		// do not make the method return 1 on their own.
                    		if (name.equals("userLevel")) {	// 用户等级的字段名：userLevel
                    			gm.setLevel(Integer.valueOf(value));
                    			
                    			receiveData = true;
                    		} else if (name.equals("experience")) {	// 用户经验的字段名：experience
                    			gm.setExp(Integer.valueOf(value));
                    			
                    			receiveData = true;
                    		} else if (name.equals("guess")) {	// 用户猜题数据的字段名：guess
                    			if (value != null && !value.equals("")) {
                    				// 猜题随机因子-下一题号
                    				String[] r = value.split("-");
                    				
                					// The value has the form seed-index; a seed of "0" is ignored.
                					// For "123-5", guess prefs are cleared, the seed is saved as
                					// "123" and the index as 5. A value with no "-" saves index 0.
                					if (!r[0].equals("0")) {
                						GuessActivity.clearGuessPrefs();
                						GuessActivity.saveQuestionSeed(r[0]);
                        				if (r.length > 1) {
                        					GuessActivity.saveQuestionIndex(Integer.valueOf(r[1]));
                        				} else {
                        					GuessActivity.saveQuestionIndex(0);
                        				}
                					}
                    				
                    			}
                    		} else if (name.equals("flowerX")) {	// 花卉经验的字段名：flowerX
                    			gm.setFlowerExp(Integer.valueOf(value));
                    			
                    		} else if (name.equals("fcoin")) {	// 用户代币的字段名：fcoin
                    			gm.setToken(Integer.valueOf(value));
                    			
                    		}
                    		
                		}
                	}
                	// Returns 1 if any flower, achieve, userLevel or experience field was seen,
                	// otherwise -1.
                	return receiveData ? 1 : -1;
                	
                }
                
            }
            
		} catch (MalformedURLException e) {
			LogUtil.error("getFlowerData", "MalformedURLException", e);
			
		} catch (UnsupportedEncodingException e) {
			LogUtil.error("getFlowerData", "UnsupportedEncodingException", e);
			
		} catch (IOException e) {
			LogUtil.error("getFlowerData", "IOException", e);
			// I/O failures return -2, which keeps them apart from parse or format errors; those
			// fall through and return -1.
			return -2;
			
		} catch (Exception e) {
			LogUtil.error("getFlowerData", "Exception", e);
		
		}
		
		return -1;
		
	}
	
	/**
	 * 获取服务器返回的用户数据
	 * 
	 * @return
	 * 		-1, 运行错误 <br/>
	 * 		0, 没有数据 <br/>
	 * 		1, 获取成功 <br/>
	 * 		-2, IOException <br/>
	 */
	public static int fetchUserInfo() {
		// ret stays -1 unless the code below reaches one of its success paths.
		int ret = -1;
		
		try {
			UserInfo u = GrowthManager.getInstance().getUserInfo();
			URL url;
			
			// Same identity rule as in the other requests: on platform 1 the account and the open
			// id fill in for each other.
			if (u.platform == 1) {
				String qqOpenId = QqLoginStore.load(App.getContext()).getOpenId();
				if (u.account == null || u.account.equals("")) {
					u.account = qqOpenId;
				}
				if (qqOpenId == null || qqOpenId.equals("")) {
					qqOpenId = u.account;
				}
				// 参数格式：account&qq=qqOpenId
				url = new URL(getUserInfoUrl + "mark=" + u.platform + "&usid=" + Uri.encode(u.account) + "&qq=" + qqOpenId);
			} else {
				url = new URL(getUserInfoUrl + "mark=" + u.platform + "&usid=" + Uri.encode(u.account));
			}
			
	        LogUtil.verbose("getUserInfo", String.valueOf(url));
	        URLConnection urlConnection = NetworkUtils.openConnectionCompat(url);
	        urlConnection.setConnectTimeout(30 * 1000);
            urlConnection.setReadTimeout(30 * 1000);
	        urlConnection.connect();
	        int contentLength = urlConnection.getContentLength();

            if (contentLength < 5) {
            	LogUtil.verbose("UserReg", "getUserInfo ContentLength:" + contentLength);
            	InputStream in = urlConnection.getInputStream();
                InputStreamReader reader = new InputStreamReader(in);
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[128];
                int count;

                while ((count = reader.read(buf)) != -1) {
                	sb.append(buf, 0, count);
                }

                LogUtil.verbose("UserReg", "execute-------" + sb.toString());
                // On this path only the length decides the result and the body is just logged. A
                // length of 1 to 4 returns 0, while an unknown length (-1) or 0 leaves -1. This
                // differs from fetchFlowerData, which checks the body text.
                if (contentLength > 0) {
                	ret = 0;
                }
                
            } else {
            	DocumentBuilderFactory instance = DocumentBuilderFactory.newInstance();
            	DocumentBuilder builder = instance.newDocumentBuilder();
            	Document document = builder.parse(urlConnection.getInputStream());
            	Element element = document.getDocumentElement();
            	NodeList nodeList = element.getChildNodes();
            	// item(1) is the second child of the document element. If it is null, ret stays
            	// -1.
            	Node node = nodeList.item(1);	// 获取ROOT节点
            	if (node != null) {
            		NodeList rootNodes = node.getChildNodes();

            		for (int i = 0; i < rootNodes.getLength(); i++) {
            			node = rootNodes.item(i);

            			if (node != null 
            					&& node.getNodeType() == Node.ELEMENT_NODE
            					&& node.getNodeName() != null 
            					&& node.getFirstChild() != null) {
	            			LogUtil.verbose("UserReg", "getUserInfo -NodeName:" + node.getNodeName() 
	            					+ ", Value:" + node.getFirstChild().getNodeValue());

	            			if (node.getNodeName().equals("userPic")) {	// 头像的字段名：userPic
	            				// The avatar is decoded and saved only for platform 0.
	            				// headFileName is set even if saveHeadImage failed, because that
	            				// method does not report errors.
	            				if (u.platform == 0) {
	            					saveHeadImage(node.getFirstChild().getNodeValue(), App.getContext());
	            					u.headFileName = "email_head.jpg";
	            				}
	            				
	            			} else if (node.getNodeName().equals("nickname")) {	// 昵称的字段名：nickname
	            				u.nickname = node.getFirstChild().getNodeValue();
	            				
	            			} else if (node.getNodeName().equals("usersex")) {	// 性别的字段名：usersex
	            				// A non-numeric sex or constellation value throws, ends the loop
	            				// and leaves ret at -1. Fields assigned before that stay on u.
	            				u.sex = Integer.valueOf(node.getFirstChild().getNodeValue());
	            				
	            			} else if (node.getNodeName().equals("birthday")) {	// 生日的字段名：birthday
	            				u.birthday = node.getFirstChild().getNodeValue();
	            				
	            			} else if (node.getNodeName().equals("xingzuo")) {	// 星座的字段名：xingzuo
	            				u.constellation = Integer.valueOf(node.getFirstChild().getNodeValue());
								// When the server's constellation differs from the stored
								// preference, the preference is updated and the whole CacheManager
								// cache is cleared. An unchanged value keeps the cache.
								if (AppConfig.getInstance().getPrefConstellationUnlogin() != u.constellation) {
									AppConfig.getInstance().setPrefConstellationUnlogin(u.constellation);
									CacheManager.getInstance().clear();
								}
	            			}
	            		}
	            	}
            		// Once the root node exists, ret becomes 1 even if none of its children
            		// matched a known field.
            		ret = 1;
            	}
            }
            
        } catch (MalformedURLException e) {
            LogUtil.error("UserReg", "getUserInfo MalformedURLException", e);
        } catch (UnsupportedEncodingException e) {
            LogUtil.error("UserReg", "getUserInfo UnsupportedEncodingException", e);
        } catch (IOException e) {
            LogUtil.error("UserReg", "getUserInfo IOException", e);
            ret = -2;
        } catch (Exception e) {
            LogUtil.error("UserReg", "getUserInfo Exception", e);
        }
        
        return ret;
        
	}
	
	/**
	 * 组装数组为String：value1-value2-value3-...
	 * @return
	 */
	private static String buildFlowerValues() {
		ArrayList<FlowerSpecies> flowers = GrowthManager.getInstance().getFlowers();
		// The first flower's score is always written, even if that flower is locked, and an empty
		// list throws. For example, scores 5, 3 (locked) and 7 give "5-n-7". That "n" marker is
		// what fetchFlowerData reads back as locked.
		String str = String.valueOf(flowers.get(0).score);
		
		for (int i = 1; i < flowers.size(); i++) {
			if (flowers.get(i).unlocked) {
				str += "-" + flowers.get(i).score;
				
			} else {
				str += "-n";
			}
			
		}
		return str;
	}

}
