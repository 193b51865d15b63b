/*
 * Manages files on external storage for the app, covering two separate jobs. The first is the
 * news-and-apps list XML: it can be copied from a bundled raw resource or downloaded over HTTP to
 * the storage root, and it can be parsed from the resource, a local file or a URL into lists of
 * string arrays. The second is the encrypted mood-diary backup in the "MD" folder.
 * createMoodRegisterBackupFile serialises mood rows, the password and medication rows to
 * temp_mood_diary.xml, then encrypts that file into mood_diary.xml. importEncryptedFile reverses
 * those steps and hands each row to DataManager. Both directions use the shared FileProtector with
 * the same key argument, and both delete the temporary plaintext file.
 */
package com.brimemex.stimmungstagebuch;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.ByteArrayBuffer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class FileManager {
	
	/**
	 * Used to read the app_name string and the bundled raw list resource.
	 */
	private Context ctxt;
	/**
	 * Shared by backup and restore; restore can only read what backup wrote because both pass the
	 * same key string.
	 */
	private FileProtector fileProtector;
	/**
	 * Opened and closed inside importEncryptedFile, which is the only method here that touches the
	 * database.
	 */
	private DataManager dataManager;
	
	public FileManager(Context ctxt){
		this.ctxt = ctxt;
		this.fileProtector = new FileProtector();
		this.dataManager = new DataManager(this.ctxt); 
	}
	
	/**
	 * Only the MEDIA_MOUNTED state counts, so storage mounted read-only or absent yields false.
	 */
	public boolean ishavingSdCard() {
		boolean state = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			state = true;
			// We can read and write the media
		}
		return state;
	}
	
	/**
	 * Returns the names of the files in the import/export folder that XmlFileFilter accepts. The
	 * sentinel array {"-1"} means the folder does not exist and {"-2"} means it holds no matching
	 * file, so callers must check the first element before treating the entries as names.
	 */
	public String[] getAppXmlFiles(){
		String[] appxmlFiles;		
		File directory = new File(Environment.getExternalStorageDirectory()+ "/"+ getImportExportFolderName()+ "/");
		if(directory.exists()){
			int TotalxmlFiles = directory.listFiles(new XmlFileFilter()).length;
			if(TotalxmlFiles >0){
				File[] list = directory.listFiles(new XmlFileFilter());
				appxmlFiles = new String[TotalxmlFiles];
				int xmlX = 0;
				for (File file : list) {
					appxmlFiles[xmlX++] = file.getName();
				}
			}else{
				appxmlFiles = new String[] {"-2"};
			}
		}else{
			appxmlFiles = new String[] {"-1"};
		}
		return appxmlFiles;
	}
	
	/**
	 * Builds the folder name from app_name: "!" and "-" are removed, while "," and spaces become
	 * "_". For example "Mood, Diary!" loses "!", then "," becomes "_", giving "Mood_ Diary", and
	 * the space becomes "_", giving "Mood__Diary".
	 */
	private String getImportExportFolderName() {		
		return ctxt.getString(R.string.app_name).replaceAll("!", "").replaceAll(",", "_").replaceAll(" ", "_").replaceAll("-", "");
	}
	
	public boolean isFileexistsOnSd(final String filePath) {
		return (new File(filePath)).exists();
	}
	
	/**
	 * Returns the response body stream whatever the HTTP status code is, or null after logging
	 * when any exception occurs, so callers must null-check. The caller owns the stream and must
	 * close it.
	 */
	public InputStream getFileStream(String uri) {
		InputStream content = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet request = new HttpGet(uri);

			HttpContext localContext = new BasicHttpContext();

			HttpResponse response = httpclient.execute(request,
					localContext);

			content = response.getEntity().getContent();
		} catch (Exception e) {
			Log.e("ANA", "getfileStream:->error->" + e.getMessage());
		}
		return content;
	}
	
	/**
	 * The result is inverted: true means the copy failed and false means it succeeded. Type 0
	 * copies the bundled resource; any other value downloads uri. Either way the bytes overwrite
	 * android_app_de_list.xml in the storage root.
	 */
	public boolean writeTosdCard(String uri, int import_export_file_type) {		
		boolean isfilewriteError = false;
		try {
			File root = Environment.getExternalStorageDirectory();
			File file = null;
					
			file = new File(root, "android_app_de_list.xml");
			
			BufferedInputStream in;
			// A null stream from a failed download makes the first read throw, so that case ends
			// in the catch and is reported as an error.
			if (import_export_file_type == 0) {
				in = new BufferedInputStream(ctxt.getResources().openRawResource(R.raw.android_app_de_list));
			} else {
				in = new BufferedInputStream(getFileStream(uri));
			}
			// The whole content is held in memory first, starting at 5000 bytes and growing as
			// needed, so the target file is opened only after the read has fully succeeded.
			ByteArrayBuffer baf = new ByteArrayBuffer(5000);

			int current = 0;
			while ((current = in.read()) != -1) {
				baf.append((byte) current);
			}
			in.close();

			// Write to SDroot
			FileOutputStream rf = new FileOutputStream(file);
			rf.write(baf.toByteArray());
			rf.flush();
			rf.close();
			
		} catch (Exception e) {
			System.out.println("File write to sd card->" + e.getMessage());
			isfilewriteError = true;
		}
		
		return isfilewriteError;
	}
	
	/**
	 * Returns false both when the file is missing and when deletion fails.
	 */
	public boolean delete(final String filePath) {
		boolean deleted = false;
		File fileToBeDeleted = new File(filePath);
		if (fileToBeDeleted.exists()) {
			deleted = fileToBeDeleted.delete();
		}
		return deleted;
	}
	
	/**
	 * Type 0 parses the bundled resource and type 1 parses the local file at path. Type 2
	 * downloads path, falling back to the storage-root copy and then to the bundled resource. Any
	 * other type uses the bundled resource. The first array in the result holds the news entries;
	 * each later array holds one "dict" block.
	 */
	public ArrayList<String[]> importAppsListXmlFile(String path, int type) {
		ArrayList<String[]> newsANDappsList = new ArrayList<String[]>();
		Document doc;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			
			switch(type){
			case 0:
				doc = db.parse(ctxt.getResources().openRawResource(R.raw.android_app_de_list));
				break;
			case 1:
				doc = db.parse(new File(path));
				break;
			case 2:
				// Any failure while downloading or parsing the download falls back to the bundled
				// resource instead of aborting the import.
				try{
				InputStream inputStream = getFileStream(path);
				if(inputStream !=null){
					doc = db.parse(inputStream);
					inputStream.close();
				}else{					
					if(isFileexistsOnSd(Environment.getExternalStorageDirectory()+ "/" + "android_app_de_list.xml")){
						String filePath = Environment.getExternalStorageDirectory()+ "/" + "android_app_de_list.xml";
						doc = db.parse(new File(filePath));
					}else{
						doc = db.parse(ctxt.getResources().openRawResource(R.raw.android_app_de_list));
					}
				}
				}catch(Exception ex){
					doc = db.parse(ctxt.getResources().openRawResource(R.raw.android_app_de_list));
				}
				break;
				default:
					doc = db.parse(ctxt.getResources().openRawResource(R.raw.android_app_de_list));	
			}
			
			// Normalising merges adjacent text nodes, so each element's first child holds its
			// whole text, and every item(0).getNodeValue() below depends on that.
			doc.getDocumentElement().normalize();
			// Only a root named "bbi" is read directly; any other root triggers the re-parse of
			// the bundled resource in the else branch.
			if(doc.getDocumentElement().getNodeName().equals("bbi")){
				NodeList nodeListA4 = doc.getElementsByTagName("allnews");
				Node nodeA4 = nodeListA4.item(0);
				NodeList nameNodesA4;
				String[] news, children = null; 
				if (nodeA4.getNodeType() == Node.ELEMENT_NODE) {				
					nameNodesA4 = ((Element) nodeA4).getElementsByTagName("news");
					System.out.println("news length->"+nameNodesA4.getLength());
					
						// Layout: [0] "NEWS (n)", [1] n as text, then the n news texts. With 3
						// news entries the array has length 5 and the texts sit at indices 2 to 4.
						news = new String[nameNodesA4.getLength()+2];
						news[0] = "NEWS (" + nameNodesA4.getLength()+")";
						news[1] = String.valueOf(nameNodesA4.getLength());
						children = news;			
					for (int k = 0; k < nameNodesA4.getLength(); k++) {					
						children[k+2] = ((Element) nameNodesA4.item(k))
						.getChildNodes().item(0).getNodeValue();
					}								
				}
				
				NodeList nodeListA5 = doc.getElementsByTagName("allnews_links");
				Node nodeA5 = nodeListA5.item(0);
				NodeList nameNodesA5;
				if (nodeA5.getNodeType() == Node.ELEMENT_NODE) {				
					nameNodesA5 = ((Element) nodeA5).getElementsByTagName("news_link");
					System.out.println("news length->"+nameNodesA5.getLength());			
					
					// Links pair with news entries by position: the m-th news_link is appended to
					// children[m+2] after a "#", producing "text#link".
					for (int m = 0; m < nameNodesA5.getLength(); m++) {					
						NodeList links = ((Element) nameNodesA5.item(m))
						.getChildNodes();
						children[m+2] = children[m+2] + "#"+links.item(0).getNodeValue();
					}								
				}
				newsANDappsList.add(children);
			
				// Each dict element adds one array: [0] "header (n)", [1] n, then five fields per
				// app in the order name, price, status, icon, link.
				NodeList nodeLst = doc.getElementsByTagName("dict");
				
				for (int i = 0; i < nodeLst.getLength(); i++) {
					Node nodeA = nodeLst.item(i);
					
					NodeList nameNodes;
					
					String header = null;
					if (nodeA.getNodeType() == Node.ELEMENT_NODE) {
						Element fstElmnt = (Element) nodeA;
						NodeList nameHeaderElmntLst = fstElmnt
								.getElementsByTagName("header");
						Element nameHeaderElmnt = (Element) nameHeaderElmntLst
								.item(0);
						NodeList nameHeaders = nameHeaderElmnt.getChildNodes();
						nameNodes = fstElmnt.getElementsByTagName("app");
						 header = nameHeaders
								.item(0).getNodeValue() + " ("+ nameNodes.getLength() + ")" ;

						
						// With 2 apps the length is 5*2+2 = 12, and app k occupies indices 2+5k to
						// 6+5k.
						children = new String[5 * (nameNodes.getLength()) + 2];
						children[0] = header;
						children[1] = String.valueOf(nameNodes.getLength());
						int childCount = 2;
						for (int k = 0; k < nameNodes.getLength(); k++) {
							nodeA = nameNodes.item(k);
							String appName, appPrice, appIconLink, appStatus, appLink;
							if (nodeA.getNodeType() == Node.ELEMENT_NODE) {
								Element firstElmnt = (Element) nodeA;
								NodeList appNameElmntLst = firstElmnt
										.getElementsByTagName("app_name");
								Element appElmnt = (Element) appNameElmntLst
										.item(0);
								NodeList appNames = appElmnt.getChildNodes();
								appName = appNames.item(0).getNodeValue();
								
								children[childCount++] = appName;

								appNameElmntLst = firstElmnt
										.getElementsByTagName("app_price");
								appElmnt = (Element) appNameElmntLst.item(0);
								appNames = appElmnt.getChildNodes();
								appPrice = appNames.item(0).getNodeValue();
								
								children[childCount++] = appPrice;

								appNameElmntLst = firstElmnt
										.getElementsByTagName("app_status");
								appElmnt = (Element) appNameElmntLst.item(0);
								appNames = appElmnt.getChildNodes();
								appStatus = appNames.item(0)
										.getNodeValue();
								
								children[childCount++] = appStatus;

								appNameElmntLst = firstElmnt
										.getElementsByTagName("app_icon");
								appElmnt = (Element) appNameElmntLst.item(0);
								appNames = appElmnt.getChildNodes();
								appIconLink = appNames.item(0).getNodeValue();
								
								children[childCount++] = appIconLink;

								appNameElmntLst = firstElmnt
										.getElementsByTagName("app_link");
								appElmnt = (Element) appNameElmntLst.item(0);
								appNames = appElmnt.getChildNodes();
								appLink = appNames.item(0).getNodeValue();
								
								children[childCount++] = appLink;
							}
						}
					}
					newsANDappsList.add(children);
				}
			}else{
				// Fallback path: the same extraction is applied to the bundled resource. If that
				// root is not "bbi" either, the result stays empty.
				db = dbf.newDocumentBuilder();				
				doc = db.parse(ctxt.getResources().openRawResource(R.raw.android_app_de_list));

				doc.getDocumentElement().normalize();
				
				if(doc.getDocumentElement().getNodeName().equals("bbi")){
					NodeList nodeListA4 = doc.getElementsByTagName("allnews");
					Node nodeA4 = nodeListA4.item(0);
					NodeList nameNodesA4;
					String[] news, children = null; 
					if (nodeA4.getNodeType() == Node.ELEMENT_NODE) {				
						nameNodesA4 = ((Element) nodeA4).getElementsByTagName("news");
						System.out.println("news length->"+nameNodesA4.getLength());
						
							news = new String[nameNodesA4.getLength()+2];
							news[0] = "NEWS (" + nameNodesA4.getLength()+")";
							news[1] = String.valueOf(nameNodesA4.getLength());
							children = news;			
						for (int k = 0; k < nameNodesA4.getLength(); k++) {					
							children[k+2] = ((Element) nameNodesA4.item(k))
							.getChildNodes().item(0).getNodeValue();
						}								
					}
					
					NodeList nodeListA5 = doc.getElementsByTagName("allnews_links");
					Node nodeA5 = nodeListA5.item(0);
					NodeList nameNodesA5;
					if (nodeA5.getNodeType() == Node.ELEMENT_NODE) {				
						nameNodesA5 = ((Element) nodeA5).getElementsByTagName("news_link");
						System.out.println("news length->"+nameNodesA5.getLength());			
						
						for (int m = 0; m < nameNodesA5.getLength(); m++) {					
							NodeList links = ((Element) nameNodesA5.item(m))
							.getChildNodes();
							children[m+2] = children[m+2] + "#"+links.item(0).getNodeValue();
						}								
					}
					newsANDappsList.add(children);
				
					NodeList nodeLst = doc.getElementsByTagName("dict");
					
					for (int i = 0; i < nodeLst.getLength(); i++) {
						Node nodeA = nodeLst.item(i);
						
						NodeList nameNodes;
						
						String header = null;
						if (nodeA.getNodeType() == Node.ELEMENT_NODE) {
							Element fstElmnt = (Element) nodeA;
							NodeList nameHeaderElmntLst = fstElmnt
									.getElementsByTagName("header");
							Element nameHeaderElmnt = (Element) nameHeaderElmntLst
									.item(0);
							NodeList nameHeaders = nameHeaderElmnt.getChildNodes();
							nameNodes = fstElmnt.getElementsByTagName("app");
							 header = nameHeaders
									.item(0).getNodeValue() + " ("+ nameNodes.getLength() + ")" ;

							
							children = new String[5 * (nameNodes.getLength()) + 2];
							children[0] = header;
							children[1] = String.valueOf(nameNodes.getLength());
							int childCount = 2;
							for (int k = 0; k < nameNodes.getLength(); k++) {
								nodeA = nameNodes.item(k);
								String appName, appPrice, appIconLink, appStatus, appLink;
								if (nodeA.getNodeType() == Node.ELEMENT_NODE) {
									Element firstElmnt = (Element) nodeA;
									NodeList appNameElmntLst = firstElmnt
											.getElementsByTagName("app_name");
									Element appElmnt = (Element) appNameElmntLst
											.item(0);
									NodeList appNames = appElmnt.getChildNodes();
									appName = appNames.item(0).getNodeValue();
									
									children[childCount++] = appName;

									appNameElmntLst = firstElmnt
											.getElementsByTagName("app_price");
									appElmnt = (Element) appNameElmntLst.item(0);
									appNames = appElmnt.getChildNodes();
									appPrice = appNames.item(0).getNodeValue();
									
									children[childCount++] = appPrice;

									appNameElmntLst = firstElmnt
											.getElementsByTagName("app_status");
									appElmnt = (Element) appNameElmntLst.item(0);
									appNames = appElmnt.getChildNodes();
									appStatus = appNames.item(0)
											.getNodeValue();
									
									children[childCount++] = appStatus;

									appNameElmntLst = firstElmnt
											.getElementsByTagName("app_icon");
									appElmnt = (Element) appNameElmntLst.item(0);
									appNames = appElmnt.getChildNodes();
									appIconLink = appNames.item(0).getNodeValue();
									
									children[childCount++] = appIconLink;

									appNameElmntLst = firstElmnt
											.getElementsByTagName("app_link");
									appElmnt = (Element) appNameElmntLst.item(0);
									appNames = appElmnt.getChildNodes();
									appLink = appNames.item(0).getNodeValue();
									
									children[childCount++] = appLink;
								}
							}
						}
						newsANDappsList.add(children);
					}
				}
			}
		} catch (Exception ex) {
		}
		
		// Because the catch above swallows every exception, a failure part-way returns whichever
		// arrays were already collected, possibly none.
		return newsANDappsList;
	}
	
	/**
	 * Restores a backup. It opens the database if needed, decrypts mood_diary.xml into
	 * temp_mood_diary.xml, parses it, and inserts mood, login and medication rows. It closes the
	 * database at the end on every path. The result is true only when the root is "mood_diary" and
	 * no exception occurred.
	 */
	public boolean importEncryptedFile() {
		ArrayList<Object> fileInput = new ArrayList<Object>();
		boolean done = false;
		if(!dataManager.isDbOpen()){
			dataManager.open();
		}
		// Parsing the XML file
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();			

			// createFolderonsdcard makes sure the "MD" folder exists before either file is opened.
			File rf = new File(createFolderonsdcard(Environment.getExternalStorageDirectory() + "/MD"), "mood_diary.xml");
			File rd = new File(createFolderonsdcard(Environment.getExternalStorageDirectory() + "/MD"), "temp_mood_diary.xml");
			
			// The plaintext goes to the temp file, which is deleted afterwards on both the success
			// path and the failure path.
			fileProtector.decrypt(new FileInputStream(rf), new FileOutputStream(rd), "BACKUP_ENCRYPTION_KEY");
			
			Document doc = db.parse(rd);

			doc.getDocumentElement().normalize();
			
			// Same order as in createMoodRegisterBackupFile, so index j of each row array is the
			// j-th column written by the backup.
			String[] moodTableColumnName = {"row_id", "mg_day", "mg_date", "mg_month", "mg_year", "mg_time", "mg_date_time_stamp", "mg_moods_rating", "mg_sleep_duration", "mg_notes", "mg_morning_medikation", "mg_after_medikation", "mg_evening_medikation" };
			
			if(doc.getDocumentElement().getNodeName().equals("mood_diary")){
					
					NodeList nodeLst = doc.getElementsByTagName("mrow");					
					for (int i = 0; i < nodeLst.getLength(); i++) {					
						String[] object = new String[13];						
						Node n = nodeLst.item(i);
						
						if (n.getNodeType() == Node.ELEMENT_NODE) {
							Element fstElmnt = (Element) n;						
							
							for(int j=0; j<13; j++){							
								NodeList tempNodeLst = fstElmnt.getElementsByTagName(moodTableColumnName[j]);
								Element tempElmnt = (Element) tempNodeLst.item(0);
								NodeList children = tempElmnt.getChildNodes();
								object[j] = children.getLength() == 0 ? "" : children.item(0).getNodeValue(); // an empty field is written as an empty element
							}
							fileInput.add(object);
							//insert the object into db
							if(!dataManager.selectMoodRegister(object[2], Integer.parseInt(object[1]), object[4], object[5], object[3])){
								
								// Ratings carrying the "#v.2.2#" marker have it removed and are
								// stored unchanged; ratings without it go through
								// incrementByOneTheOldMoods, which raises every value by one.
								if(object[7].contains("#v.2.2#")){
									object[7] = object[7].replace("#v.2.2#", "");
								}else{
									object[7] = incrementByOneTheOldMoods(object[7]);
								}

									// The file's row_id (object[0]) is not used; "0" is passed in
									// its place, and the timestamp object[6] comes after the
									// medication fields.
									dataManager.insertMoodRegister(
											"0", 
											Integer.parseInt(object[1]), 
											object[2], 
											object[3], 
											object[4], 
											object[5], 
											object[7], 
											object[8], 
											object[9], 
											object[10], 
											object[11], 
											object[12], 
											object[6],1);							
								}								
							}
						}					
					
					// The backed-up password is stored only when isUserSignup reports no user, so
					// existing credentials are never overwritten by an import.
					NodeList nodeLst1 = doc.getElementsByTagName("login_info");
					for (int i = 0; i < nodeLst1.getLength(); i++) {
						String[] object = new String[1];						
						Node n = nodeLst1.item(i);

						if (n.getNodeType() == Node.ELEMENT_NODE) {
							Element fstElmnt = (Element) n;
							
							for(int j=0; j<1; j++){							
								NodeList tempNodeLst = fstElmnt.getElementsByTagName("password");
								Element tempElmnt = (Element) tempNodeLst.item(0);
								NodeList children = tempElmnt.getChildNodes();
								object[j] = children.item(0).getNodeValue();	
							}
							
							System.out.println("-----------------------------------------------------------------");
							fileInput.add(object);
							//insert the object into db
							if(!dataManager.isUserSignup()){								
									dataManager.insertLogincredentials("", object[0]);									
							}
						}
					}
					
						
					// Medication rows use the 21 columns the backup writes. Every element must
					// have text, which is why the writer emits "empty_tag" for empty fields. No
					// existence check is made here before insertion.
					NodeList nodeLst2 = doc.getElementsByTagName("medirow");
					String[] medi = {"row_id", "m1", "m2", "m3", "m4", "m5", "md_10", "md_11", "md_12", "md_20", "md_21", "md_22", "md_30", "md_31", "md_32", "md_40", "md_41", "md_42", "md_50", "md_51", "md_52"};
					
					for (int i = 0; i < nodeLst2.getLength(); i++) {
						String[] object = new String[21];						
						Node n = nodeLst2.item(i);

						if (n.getNodeType() == Node.ELEMENT_NODE) {
							Element fstElmnt = (Element) n;
							
							for(int j=0; j<21; j++){							
								NodeList tempNodeLst = fstElmnt.getElementsByTagName(medi[j]);
								Element tempElmnt = (Element) tempNodeLst.item(0);
								NodeList children = tempElmnt.getChildNodes();
								object[j] = children.item(0).getNodeValue();	
								if (object[j].equals("empty_tag")) object[j] = ""; // written for an empty field
								System.out.println(medi[j] +":" + object[j]);
							}
							
							System.out.println("-----------------------------------------------------------------");
							fileInput.add(object);
							//insert the object into db
							dataManager.insertImportPermanentMedikation(object[1], object[2], object[3], object[4], object[5], object[6], object[7], object[8], object[9], object[10], object[11], object[12], object[13], object[14], object[15], object[16], object[17], object[18], object[19], object[20]);
						}
					}
					done = true;
				}else{
					done =  false;
				}

			// Reached both on success and when the root is not "mood_diary", so the plaintext temp
			// file never outlives a completed parse.
			rd.delete();
		} catch (Exception ex) {
			System.out.println("empty tag");
			// Deletes the temp file by its fixed path, because rd is out of scope in this catch.
			new File(Environment.getExternalStorageDirectory() + "/MD/temp_mood_diary.xml").delete();
			done =  false;
		}
		// Closes the database whether or not the import succeeded.
		if(dataManager.isDbOpen()){
			dataManager.close();
		}
		return done;				
	}

	/**
	 * Adds one to each rating in entries of the form "name#rating" separated by "%", with optional
	 * trailing text after ":::". For example, "a#2%b#3:::x" splits into "a#2%b#3" and "x". The
	 * entries become "a#3%" and "b#4%", and the last "%" is turned back into ":::", giving
	 * "a#3%b#4:::x". Without ":::", "a#2%b#3" becomes "a#3%b#4". A rating that is not an integer
	 * throws NumberFormatException.
	 */
	private String incrementByOneTheOldMoods(final String moodRating) {
		String s = "";
		if (moodRating.contains(":::")) {
			String[] moods = moodRating.split(":::");
			String[] ratings = moods[0].split("%");
			moods[0] = "";
			for (int i = 0; i < ratings.length; i++) {
				String[] m = ratings[i].split("#");
				int r = Integer.parseInt(m[1]) + 1;
				ratings[i] = m[0] + "#" + String.valueOf(r) + "%";
				if (i + 1 == ratings.length) {
					ratings[i] = ratings[i].replace("%", ":::");
				}
				moods[0] = moods[0] + ratings[i];
			}
			s = moods[0] + moods[1];
		} else {
			String[] ratings = moodRating.split("%");
			for (int i = 0; i < ratings.length; i++) {
				String[] m = ratings[i].split("#");
				int r = Integer.parseInt(m[1]) + 1;
				ratings[i] = m[0] + "#" + String.valueOf(r) + "%";
				if (i + 1 == ratings.length) {
					ratings[i] = ratings[i].replace("%", "");
				}
				s = s + ratings[i];
			}
		}
		return s;
	}
	
	/**
	 * Checks only for the encrypted backup file; the temporary plaintext file is not considered.
	 */
	public boolean isBackupFileexistsOnSd() {
		return (new File(Environment.getExternalStorageDirectory() + "/MD/mood_diary.xml")).exists();
	}
	
	/**
	 * Writes the backup. Mood rows get 13 columns each, with null fields written as "0". Then
	 * comes one login_info block holding backupPassword. Medication rows get 21 columns each, with
	 * null or empty fields written as "empty_tag". Null rows are skipped. Returns true only when
	 * serialising, encrypting and deleting the temp file all ran without an exception.
	 */
	public boolean createMoodRegisterBackupFile(ArrayList<String[]> moodData, String backupPassword, ArrayList<String[]> medidata){
		String[] moodTableColumnName = {"row_id", "mg_day", "mg_date", "mg_month", "mg_year", "mg_time", "mg_date_time_stamp", "mg_moods_rating", "mg_sleep_duration", "mg_notes", "mg_morning_medikation", "mg_after_medikation", "mg_evening_medikation" };
		boolean done = false;
		//new Mood Diary file writing
				
		File roott = createFolderonsdcard(Environment.getExternalStorageDirectory() + "/MD");
		File rt = new File(roott, "temp_mood_diary.xml");
			
			File rootf = createFolderonsdcard(Environment.getExternalStorageDirectory() + "/MD");
			File rf = new File(rootf, "mood_diary.xml");

			try {
				// Failures here are only logged; with a null stream the later serializer calls or
				// stream.close() throw into the catch below, and the method returns false.
				rt.createNewFile();
			} catch (IOException e1) {
				Log.e("Mood Diary", "exception in createNewFile() method");
			}

			FileOutputStream stream = null;
			try {
				stream = new FileOutputStream(rt);
			} catch (FileNotFoundException e1) {
				Log.e("Mood Diary", "can't create FileOutputStream");
			}

			XmlSerializer serializer = Xml.newSerializer();
			try {
				serializer.setOutput(stream, "utf-8");
				serializer.startDocument("utf-8", false);
				serializer.startTag(null, "mood_diary");
				
					serializer.startTag(null, "mood_register");
					for(int i=0; i<moodData.size(); i++){
						String[] row = moodData.get(i);
						if(row != null){
							serializer.startTag(null, "mrow");							
							
							for(int j=0; j<moodTableColumnName.length; j++){
								
								serializer.startTag(null, moodTableColumnName[j]);
								// A mood element with no text would still be read back as "" by
								// importEncryptedFile, but null fields are written as "0".
								if (row[j] != null) {
									serializer.text(row[j]);
								} else {
									serializer.text("0");
								}
								serializer.endTag(null, moodTableColumnName[j]);	
							}
							serializer.endTag(null, "mrow");
						}
					}
					serializer.endTag(null, "mood_register");
			
			//password saving
			String[] loginTable = {"row_id", "password"};			
			
			// Only the password element is written inside login_info, which is the single value
			// importEncryptedFile reads back from it.
			serializer.startTag(null, "login_info");
					
					serializer.startTag(null, loginTable[1]);								
					serializer.text(backupPassword);	
					serializer.endTag(null, loginTable[1]);
					
			serializer.endTag(null, "login_info");
			
			//medication saving
			String[] medication = {"row_id", "m1", "m2", "m3", "m4", "m5", "md_10", "md_11", "md_12", "md_20", "md_21", "md_22", "md_30", "md_31", "md_32", "md_40", "md_41", "md_42", "md_50", "md_51", "md_52"};
				
					serializer.startTag(null, "medi_info");
					
					for(int i=0; i<medidata.size(); i++){
						String[] row = medidata.get(i);
						if(row != null){
							serializer.startTag(null, "medirow");
							for(int j=0; j<medication.length; j++){
								serializer.startTag(null, medication[j]);								
								if(row[j] != null){
									// Empty or null medication fields must still carry text,
									// because the importer reads the first child node
									// unconditionally; "empty_tag" is mapped back to "" there.
									if(!row[j].equals("")){										
										serializer.text(row[j]);
									}else{
										serializer.text("empty_tag");
									}
								}else{
									serializer.text("empty_tag");
								}								
								serializer.endTag(null, medication[j]);	
							}
							serializer.endTag(null, "medirow");
						}						
					}
								
					serializer.endTag(null, "medi_info");	
					
				serializer.endTag(null, "mood_diary");
				serializer.endDocument();
				serializer.flush();
				stream.close();
				
				// The append flag false replaces any previous backup. The key argument must match
				// the one in importEncryptedFile or the backup cannot be restored. The temp file
				// is deleted only after encryption returns.
				fileProtector.encrypt(new FileInputStream(rt), new FileOutputStream(rf, false), "BACKUP_ENCRYPTION_KEY");
				rt.delete();
				done = true;
			} catch (Exception e) {
				System.out.println("File create error:"+e.toString());
			}				
	return done;	
	}	
	
	/**
	 * mkdir creates only the last path segment. The File is returned whether or not creation
	 * succeeded, so callers learn of a failure only when they open a file inside it.
	 */
	private File createFolderonsdcard(String folder) {

		File folderFile = new File(folder);
		if (!folderFile.exists()) {
			folderFile.mkdir();
		}
		return folderFile;
	}

}
