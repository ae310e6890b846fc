/*
 * Rebuilds the weather-tip cache held by WeatherSuggestCache on a background thread. It empties
 * the preferences through the owner's shared editor, then for each city in AppConfig's city list
 * requests an XML document, takes the text of its first WeatherTips element and stores it keyed by
 * city name. A checked error for one city is printed and the loop moves on to the next. When the
 * loop ends, onPostExecute sends the updateWeatherSuggest broadcast from the app context.
 */
package com.dravinex.zqUtil.share;

import android.content.Intent;
import android.os.AsyncTask;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.WeatherData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

final class SuggestionFetchTask extends AsyncTask<Void, Void, Void> {

	final WeatherSuggestCache owner;

	SuggestionFetchTask(WeatherSuggestCache owner) {
		super();
		this.owner = owner;
	}

	private Void fetchSuggestions() {
		// Clearing first drops tips for cities no longer in the list; until a city's request
		// finishes, getSuggest returns null for it.
		this.owner.editor.clear();
		this.owner.editor.commit();
		// Weather source 1 selects the first host; any other value uses the second.
		String url = (AppConfig.getInstance().getWeatherSource() == 1) ? "http://accuweather.weatherhost.example/WeatherWarnInfoAccu/WeatherWarnAccu.aspx?city="
				: "http://weather.weatherhost.example/android/WeatherWarnInfo/WeatherWarnInfo.aspx?city=";
		ArrayList<WeatherData> suggestions = AppConfig.getInstance().cityList;
		for (int i = 0; i < suggestions.size(); i++) {
			String city = "";
			String prov = "";
			String suggestion = null;
			WeatherData cityInfo = suggestions.get(i);
			// A missing relCity or prov becomes an empty string, so such a city's tip is stored
			// under the empty key.
			if (cityInfo.relCity != null)
				city = cityInfo.relCity;
			if (cityInfo.prov != null)
				prov = cityInfo.prov;
			try {
				// Both parts are URL-encoded as UTF-8; for example city New York and prov NY give
				// ...city=New+York&prov=NY&1.
				URL fetchURL = new URL(url + URLEncoder.encode(city, "utf-8")
						+ "&prov=" + URLEncoder.encode(prov, "utf-8") + "&1");
				URLConnection connection = NetworkUtils.openConnectionCompat(fetchURL);
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				DocumentBuilder builder     = DocumentBuilderFactory.newInstance().newDocumentBuilder();
	            Document        doc         = builder.parse(connection.getInputStream());
	            NodeList        nodes       = doc.getElementsByTagName("WeatherTips");
	            if (nodes != null && nodes.getLength() > 0) {
					Node           	fstNode    	= nodes.item(0);
	    			if (fstNode.getNodeName().equals("WeatherTips" ) && fstNode.getFirstChild() != null) {
					    suggestion = fstNode.getFirstChild().getNodeValue();
					    LogUtil.info("WeatherSuggestUtils", suggestion);
					    // Empty tips are not stored, and each stored tip is committed at once, so
					    // it is readable before the loop ends.
					    if (suggestion != null && !suggestion.equals("")) {
					    	this.owner.editor.putString(city, suggestion);
					    	this.owner.editor.commit();
					    }
					}
	            }
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected final Void doInBackground(Void... values) {
		return fetchSuggestions();
	}

	@Override
	protected final void onPostExecute(Void result) {
		App.getContext().sendBroadcast(new Intent("com.dravinex.zqWeather.updateWeatherSuggest"));
	}

}
