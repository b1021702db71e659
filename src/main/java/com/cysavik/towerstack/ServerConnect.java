/*
 * Talks to the game's web backend over HTTP through one shared instance returned by getInstance.
 * Each server call builds a list of form fields and sends it as a POST through downloadHtml, then
 * logs the reply with Data.Log. Queries walk the reply with an XML pull parser to fill GameReward
 * or InfinityRank objects. Network or parse failures never reach the caller: they give -1, an
 * empty or partial list, or default rank values. Rank uploads pass level and score through
 * enCrypto, and deCrypto reverses that XOR.
 */
package com.cysavik.towerstack;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ServerConnect {
	private static ServerConnect INSTANCE;
	
	/**
	 * enCrypto XORs both keys into a value and deCrypto XORs them out again, so changing either
	 * key changes every number setMyRank sends.
	 */
	private int key1 = 1110;
	private int key2 = 1123;
	
	/**
	 * Created on the first call and never replaced, so all callers share one object and its keys.
	 */
	public static ServerConnect getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ServerConnect();
		}
		return INSTANCE;
	}
	
	/**
	 * POSTs to addr, with nameValuePairs UTF-8 form-encoded as the body when given, and collects
	 * the whole reply as text on the calling thread. Every line read gets a '\n' appended, so a
	 * body "a\r\nb" comes back as "a\nb\n".
	 */
	public String downloadHtml(String addr, ArrayList<NameValuePair> nameValuePairs) {
		String url = null;
		try {
			// Turns addr into bytes in the platform default charset and reads them back as UTF-8,
			// so the address is unchanged only when the two charsets match.
			url = new String(addr.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpPost httpPost = new HttpPost(url);
		HttpClient client = new DefaultHttpClient();
		 
		StringBuilder html = new StringBuilder();
		BufferedReader br = null;
		
		try {
			
			// With null pairs the POST goes out with no body.
			if (nameValuePairs != null) {
				UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
				httpPost.setEntity(entityRequest);
			}
			
			HttpResponse response = client.execute(httpPost);
			// The reader decodes the reply with the platform default charset, not the request's
			// UTF-8.
			br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			
			String line = null;
			while ( (line = br.readLine()) != null) {
				html.append(line + '\n');
			}
		} catch (Exception e) {
			// A failed request or read gives an empty reply, which callers take as no answer.
			html.setLength(0);
		} finally {
			try {
				// Closing the reader also closes the response content stream, and any error while
				// closing is dropped.
				if (br != null) br.close();
			} catch (Exception e) {}
		}
		
		return html.toString();
	}
	
	/**
	 * Fetches an image with a GET and decodes it. Any failure, or data that BitmapFactory cannot
	 * decode, gives null.
	 */
	public Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			URL bitmapUrl = new URL(url);
			HttpGet httpRequest = new HttpGet(bitmapUrl.toURI());
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpRequest);
			
			HttpEntity entity = response.getEntity();
			// Buffers the full body in memory, so the decoder reads complete bytes rather than the
			// live connection.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			is = bufHttpEntity.getContent();
			
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel and has no alpha, which halves memory compared with
			// ARGB_8888. inPurgeable lets older Android versions reclaim the pixel memory.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			bitmap = BitmapFactory.decodeStream(is, null, opt);
			
			// The stream is closed here on success and in the catch block on failure.
			is.close();
		} catch (Exception e) {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e2) {
				
			}
		}
		return bitmap;
	}
	
	/**
	 * Returns the count attribute of the reply's GameList element. The result stays -1 when the
	 * request fails, the reply is empty or malformed, or no GameList appears.
	 */
	public int getGameCount() {
		int count = -1;
		
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("function", "getGameCount"));
		String xml = downloadHtml(Data.serverAddr + "gamereward.php", nameValuePairs);
		
		Data.Log("xml", xml);
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			
			 XmlPullParser parser = factory.newPullParser();
	         parser.setInput(new StringReader(xml));

	         int eventType = parser.getEventType();
	            
	         while (eventType != XmlPullParser.END_DOCUMENT) {
	            switch(eventType) {
	               case XmlPullParser.START_DOCUMENT:
	                  break;
	               case XmlPullParser.START_TAG:
	                  // If several GameList tags appear, the last value parsed wins.
	                  if (parser.getName().equals("GameList")) {
	                	  // A missing or non-numeric count throws, which ends the parse and leaves
	                	  // count as it was.
	                	  count = Integer.valueOf(parser.getAttributeValue(null, "count"));
	                  }
	                  break;
	            }
	            eventType = parser.next();
	         }   
		} catch(Exception e) {
			
		}
		
		return count;
	}
	
	/**
	 * Builds one GameReward per Game element, in document order, and always returns a list, never
	 * null.
	 */
	public ArrayList<GameReward> getGameList() {
		ArrayList<GameReward> GameRewardList = new ArrayList<GameReward>();
		GameReward gameReward;
		
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("function", "getGameList"));
		String xml = downloadHtml(Data.serverAddr + "gamereward.php", nameValuePairs);
		
		Data.Log("xml", xml);
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			
			 XmlPullParser parser = factory.newPullParser();
	         parser.setInput(new StringReader(xml));

	         int eventType = parser.getEventType();
	            
	         while (eventType != XmlPullParser.END_DOCUMENT) {
	            switch(eventType) {
	               case XmlPullParser.START_DOCUMENT:
	                  break;
	               case XmlPullParser.START_TAG:
	                  if (parser.getName().equals("Game")) {
	                	  gameReward = new GameReward();
	                	  gameReward.name = parser.getAttributeValue(null, "name");
	                	  gameReward.package_name = parser.getAttributeValue(null, "package");
	                	  // A missing or non-numeric reward throws before the add. That game is
	                	  // lost, parsing stops, and only the games before it are kept.
	                	  gameReward.reward = Integer.valueOf(parser.getAttributeValue(null, "reward"));
	                	  gameReward.isreward = false;
	                	  gameReward.ko_name = parser.getAttributeValue(null, "ko");
	                	  gameReward.en_name = parser.getAttributeValue(null, "en");
	                	  GameRewardList.add(gameReward);
	                  }
	                  break;
	            }
	            eventType = parser.next();
	         }   
		} catch(Exception e) {
			
		}
		
		return GameRewardList;
	}
	
	/**
	 * Starts from a placeholder rank (id "Player", all numbers 0), so the caller gets a usable
	 * object even when the server cannot be reached.
	 */
	public InfinityRank getMyRank() {
		String device = getUniqueId();
		InfinityRank infinityRank = new InfinityRank();
		infinityRank.id = "Player";
		infinityRank.score = 0;
		infinityRank.level = 0;
		infinityRank.rank = 0;
		
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("function", "getMyRank"));
		nameValuePairs.add(new BasicNameValuePair("device", device));
		String xml = downloadHtml(Data.rankServerAddr, nameValuePairs);
		
		Data.Log("xml", xml);
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			
			 XmlPullParser parser = factory.newPullParser();
	         parser.setInput(new StringReader(xml));

	         int eventType = parser.getEventType();
	            
	         while (eventType != XmlPullParser.END_DOCUMENT) {
	            switch(eventType) {
	               case XmlPullParser.START_DOCUMENT:
	                  break;
	               case XmlPullParser.START_TAG:
	                  // Attributes are read in order. If level is missing after rank and name are
	                  // read, the result has the new rank and name while level and score stay 0.
	                  if (parser.getName().equals("MyRank")) {
	                	  infinityRank.rank = Integer.valueOf(parser.getAttributeValue(null, "rank"));
	                	  infinityRank.id = parser.getAttributeValue(null, "name");
	                	  infinityRank.level = Integer.valueOf(parser.getAttributeValue(null, "level"));
	                	  infinityRank.score = Integer.valueOf(parser.getAttributeValue(null, "score"));
	                  }
	                  break;
	            }
	            eventType = parser.next();
	         }   
		} catch(Exception e) {
			
		}
		
		return infinityRank;
	}
	
	/**
	 * Uploads a ranking entry for this device. Level and score are sent XOR-encoded (level n goes
	 * out as enCrypto(n)), name and device go as plain text, and the reply is only logged.
	 */
	public void setMyRank(String name, int level, int score) {
		String device = getUniqueId();
		
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("function", "setMyRank"));
		nameValuePairs.add(new BasicNameValuePair("name", name));
		nameValuePairs.add(new BasicNameValuePair("level", Integer.toString(enCrypto(level))));
		nameValuePairs.add(new BasicNameValuePair("score", Integer.toString(enCrypto(score))));
		nameValuePairs.add(new BasicNameValuePair("device", device));
		String xml = downloadHtml(Data.rankServerAddr, nameValuePairs);
		
		Data.Log("xml", xml);
	}
	
	/**
	 * Parses like getMyRank but collects every Rank element, and here the position comes from the
	 * num attribute rather than rank.
	 */
	public ArrayList<InfinityRank> getTotalRank() {
		ArrayList<InfinityRank> TotalRankList = new ArrayList<InfinityRank>();
		InfinityRank infinityRank;
		
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("function", "getTotalRank"));
		String xml = downloadHtml(Data.rankServerAddr, nameValuePairs);
		
		Data.Log("xml", xml);
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			
			 XmlPullParser parser = factory.newPullParser();
	         parser.setInput(new StringReader(xml));

	         int eventType = parser.getEventType();
	            
	         while (eventType != XmlPullParser.END_DOCUMENT) {
	            switch(eventType) {
	               case XmlPullParser.START_DOCUMENT:
	                  break;
	               case XmlPullParser.START_TAG:
	                  if (parser.getName().equals("Rank")) {
	                	  infinityRank = new InfinityRank();
	                	  infinityRank.rank = Integer.valueOf(parser.getAttributeValue(null, "num"));
	                	  infinityRank.id = parser.getAttributeValue(null, "name");
	                	  infinityRank.level = Integer.valueOf(parser.getAttributeValue(null, "level"));
	                	  infinityRank.score = Integer.valueOf(parser.getAttributeValue(null, "score"));
	                	  // A bad numeric attribute stops the whole parse, so the list holds only
	                	  // the ranks read before it.
	                	  TotalRankList.add(infinityRank);
	                  }
	                  break;
	            }
	            eventType = parser.next();
	         }   
		} catch(Exception e) {
			
		}
		
		return TotalRankList;
	}
	
	/**
	 * Posts Data.storeKind and a slot label to chargedata.php with no function field, and only
	 * logs the reply. The zero-based index becomes a one-based label, so item 0 is sent as
	 * "item1".
	 */
	public void ChargeDataUpdate(int item) {
		
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("no", Integer.toString(Data.storeKind)));
		nameValuePairs.add(new BasicNameValuePair("item", "item" + (item + 1)));
		
		String result = downloadHtml(Data.serverAddr + "chargedata.php", nameValuePairs);
		
		Data.Log("ChargeDataUpdate", result);
	}
	
	/**
	 * The device identity comes from Data.UniqueId and is read fresh on each call.
	 */
	private String getUniqueId() {
		return Data.UniqueId;
	}
	
	/**
	 * XORs with key1 then key2, which equals one XOR with key1 ^ key2. Both keys are below 2048,
	 * so only the low 11 bits can change and the sign is kept.
	 */
	public int enCrypto(int num) {
		num ^= key1;
		num ^= key2;
		return num;
	}

	/**
	 * Applies the same XORs in reverse order. XOR undoes itself, so deCrypto(enCrypto(n)) == n for
	 * every int.
	 */
	public int deCrypto(int num) {
		num ^= key2;
		num ^= key1;
		return num;
	}


	
}
