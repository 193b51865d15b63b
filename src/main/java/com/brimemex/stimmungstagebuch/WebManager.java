/*
 * Checks Wi-Fi state, shows a one-button alert from string resources, and checks a doctor's
 * credentials against a remote login URL. isAuthorizedDoctor sends URL-encoded credentials in an
 * HTTP GET, reads the body as UTF-8, strips spaces and compares it with "OK"; on a match it stores
 * a flag through TemporaryDataManager that verifyDocCheckLogin reads later, so a passed login
 * persists. Network and parsing failures are logged and reported as not authorized.
 */
package com.brimemex.stimmungstagebuch;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class WebManager {

	private Context ctx;
	private TemporaryDataManager tempDataManager;
	private AlertDialog alertDialog;
	private Builder builder;
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;
	private WifiManager wifiManager;
	private String success;
	
	public WebManager(Context ctx) {

		this.ctx = ctx;
		success="OK";
		tempDataManager = new TemporaryDataManager(ctx);

	}
	/**
	 * Reports whether the Wi-Fi radio is switched on, not whether it is connected; isConnected
	 * covers that.
	 */
	public boolean isWifiEnabled(){
		wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}
	
	public boolean isConnected(){
		
		 connectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		 // Only the Wi-Fi network is checked, so a mobile-data connection still yields false; a
		 // null result for a missing network type also yields false.
		 networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		 return networkInfo != null && networkInfo.isConnected();
	}
	
	/**
	 * title, msg and btnText are string resource ids resolved through ctx, and icon is a drawable
	 * resource id. The button's listener does nothing, so a tap just dismisses the dialog.
	 */
	public void prepareDialog(int title,int msg,int icon,int btnText,boolean cancel){

		 builder = new Builder(ctx);
		 builder.setTitle(ctx.getString(title));
		 builder.setIcon(icon);
		 builder.setMessage(ctx.getString(msg));
		
		 alertDialog = builder.create();

		 alertDialog.setButton(ctx.getString(btnText), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});		

		 alertDialog.show();
		
	}
	
	public boolean verifyDocCheckLogin() {

		boolean verified = false;

		tempDataManager.connectDB();
		// Only the exact stored value YES counts; a missing key reads as not verified.
		verified = tempDataManager.getString("doc_check_done").equals("YES") ? true : false;
		tempDataManager.closeDB();
		return verified;

	}

	public boolean isAuthorizedDoctor(String username, String password) {

		boolean isAuthenticated = false;

		try {

			HttpClient httpClient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();

			// username and password pass through encode so characters such as & or spaces cannot
			// break the query string.
			String url = ctx.getString(R.string.doccheck_login_url) + "?username=" + encode(username) + "&password=" + encode(password) + "&login_id=YOUR_DOCCHECK_LOGIN_ID&intDcLanguageId=148&intLoginVersion=3";

			HttpGet httpGet = new HttpGet(url);
			
			HttpResponse response = httpClient.execute(httpGet, localContext);
			String text = convertStreamToString(response.getEntity().getContent());
			
			// Removing every space and then trimming drops other edge whitespace too, so a body
			// like "OK\n" compares equal to success.
			text = text.replaceAll(" ", "");
			text = text.trim();
			
			Log.e("DocCheckLogin", "CheckRegistration:response->" + text);
		
			// The store is opened before the branch and committed in both branches, so the editor
			// opened here is always closed.
			tempDataManager.connectDB();
			Log.e("DocCheckLogin", "CheckRegistration:response_connect->" + text);
			if (text.equals(success)) {

				// This is the flag verifyDocCheckLogin reads back.
				tempDataManager.setString("doc_check_done", "YES");
				tempDataManager.closeDB();
				isAuthenticated = true;

			} else {

				isAuthenticated = false;
				tempDataManager.closeDB();
			}

		} catch (Exception e) {
			// Any failure leaves isAuthenticated false.
			Log.e("DocCheckLogin", "CheckRegistration:response->Exception->" + e.getMessage());
		}

		return isAuthenticated;

	}

	private String encode(String value) throws UnsupportedEncodingException {
		// String.valueOf turns a null argument into the text "null" instead of throwing.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * Reads the whole stream in 1024-char chunks as UTF-8 and closes it in finally even when
	 * reading fails; a null stream yields an empty string.
	 */
	private String convertStreamToString(InputStream is) throws IOException {
		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				int n;

				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}

			return writer.toString();

		} else {
			return "";
		}
	}

}
