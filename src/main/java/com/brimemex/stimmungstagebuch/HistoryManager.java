/*
 * Keeps a navigable history of up to 30 entries in the key-value store behind
 * TemporaryDataManager, and shows simple one-button alert dialogs. Each entry is a "%"-separated
 * string; entries are joined with "##" under "history_pattern", and a parallel "#"-separated list
 * of entry lengths under "history_pieces_count_pattern" lets the oldest entry be cut off by its
 * length. Every public method opens the store, reads or writes keys and closes it again, so the
 * fields only hold values between those calls. Back and next navigation share one stored back
 * counter: going back reads further from the end and raises it, going forward reads nearer the end
 * and lowers it.
 */
package com.brimemex.stimmungstagebuch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

public class HistoryManager {
	
	private String historyPattern;
	private String historyPiece;
	private String historyPiecesCountPattern;
	/**
	 * Entry lengths split from the "#" list, in the same order as the entries in historyPattern.
	 */
	private String[] historyPiecesCount;
	
	private String historyPieces[];
	
	private int historyNaviagatedBackCount;
	private int historyNaviagatedNextCount;
	
	private int historyPageCount;
	
	private int length;
	
	private AlertDialog.Builder builder;
	private AlertDialog alertDialog;
	
	private TemporaryDataManager tempdataManager;
	
	private Context ctx;
	
    private String[] splitter;
    private String[] entryParts;
	
	public HistoryManager (Context ctx){
		
		tempdataManager = new TemporaryDataManager(ctx);
		this.ctx = ctx;
	}
	
	/**
	 * Builds the dialog, then adds its single button on the created dialog itself; the button's
	 * listener does nothing, so a click only closes the dialog.
	 */
	public void prepareDialog (int errortitle, int errorid, final int loglevel, int clean){
		
		builder = new AlertDialog.Builder(ctx);
		builder.setTitle(ctx.getString(errortitle));
		builder.setMessage(ctx.getString(errorid));
		
		alertDialog = builder.create(); 
		
		alertDialog.setButton(ctx.getString(clean), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		alertDialog.show();
	}

	public void prepareBoldCenteredDialog (int errortitle, int errorid, final int loglevel, int clean){
		
		builder = new AlertDialog.Builder(ctx);
		// No title is set here; the message string is wrapped in HTML and turned into styled text
		// by Html.fromHtml.
		builder.setMessage((Html.fromHtml("<br/><center><b>" + ctx.getString(errorid) + "</b></center><br/>")));
		
		alertDialog = builder.create(); 
		
		alertDialog.setButton(ctx.getString(clean), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		alertDialog.show();
	}
	
	public void prepareCenteredDialog (int errortitle, int errorid, final int loglevel, int clean){
		
		builder = new AlertDialog.Builder(ctx);
		builder.setMessage((Html.fromHtml("<p align=\"center\">" + ctx.getString(errorid) + "</p>")));
		
		alertDialog = builder.create(); 
		
		alertDialog.setButton(ctx.getString(clean), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		alertDialog.show();
	}
	
	/**
	 * Action 0 moves one step further back, 1 one step forward; any other value stores the counter
	 * unchanged.
	 */
	public void setHistoryBackCount(int action) {
		tempdataManager.connectDB();
		
		historyNaviagatedBackCount = tempdataManager.getInt("history_navigated_back_count");
		if (action == 0) {
			historyNaviagatedBackCount = historyNaviagatedBackCount + 1;
		}
		else if (action == 1){
			historyNaviagatedBackCount = historyNaviagatedBackCount - 1;
		}
		
		tempdataManager.setInt("history_navigated_back_count", historyNaviagatedBackCount);

		tempdataManager.closeDB();
	}
	
	public void resetHistoryBackCount() {
		tempdataManager.connectDB();

		tempdataManager.setInt("history_navigated_back_count", 0);

		tempdataManager.closeDB();
	}
	
	public int getHistoryBackCount() {
		tempdataManager.connectDB();
		
		historyNaviagatedBackCount = tempdataManager.getInt("history_navigated_back_count");        
	        
		tempdataManager.closeDB();
		
		return historyNaviagatedBackCount;
	}
	
	public void setHistoryNextCount() {
		tempdataManager.connectDB();
		
		historyNaviagatedNextCount = tempdataManager.getInt("history_navigated_next_count");

		historyNaviagatedNextCount = historyNaviagatedNextCount + 1;
		
		tempdataManager.setInt("history_navigated_next_count", historyNaviagatedNextCount);

		tempdataManager.closeDB();
	}
	
	public void resetHistoryNextCount() {
		tempdataManager.connectDB();

		historyNaviagatedNextCount = 0;

		tempdataManager.setInt("history_navigated_next_count", historyNaviagatedNextCount);

		tempdataManager.closeDB();
	}
	
	public void setRecordPages (int pages){
		tempdataManager.connectDB();

		tempdataManager.setInt("history_record_pages", pages);
		
		tempdataManager.closeDB();
	}

	public int getRecordPages() {
		tempdataManager.connectDB();

		historyPageCount = tempdataManager.getInt("history_record_pages");
		
		tempdataManager.closeDB();
		
		return historyPageCount;
	}
	
	public String getHistoryPattern(){
		tempdataManager.connectDB();
		
		historyPattern = tempdataManager.getString("history_pattern");
		
		tempdataManager.closeDB();
		
		return historyPattern;
	}
	
	public String getPrevHistoryPiece(){
		tempdataManager.connectDB();
		
		historyPiece = tempdataManager.getString("history_piece");
		
		tempdataManager.closeDB();
		
		return historyPiece;
	}
	
	public void setHistoryPattern (String pattern){
		// Read before connectDB because getPrevHistoryPiece opens and closes the store on its own.
		String prevhistoryPiece = getPrevHistoryPiece ();
		tempdataManager.connectDB();

		historyPageCount = tempdataManager.getInt("history_record_pages");
		
		historyPattern = tempdataManager.getString("history_pattern");
		historyPiecesCountPattern = tempdataManager.getString("history_pieces_count_pattern"); 
		boolean samePiece = false;
		String[] prevPieceInParts;
		String[] patternInParts;
		// Entries are expected to have at least five "%"-separated fields, since fields 0 to 4 are
		// compared here and field 4 is tested below.
		prevPieceInParts = prevhistoryPiece.split("%");
		patternInParts = pattern.split("%");
		
		// The new entry counts as a repeat only when its first five fields match the last stored
		// piece; a repeat is neither counted nor written.
		if (!prevhistoryPiece.equals("")){
			if (patternInParts[0].equals(prevPieceInParts[0]) && patternInParts[1].equals(prevPieceInParts[1]) && patternInParts[2].equals(prevPieceInParts[2])
					&& patternInParts[3].equals(prevPieceInParts[3]) && patternInParts[4].equals(prevPieceInParts[4])){
				samePiece = true;
			}
		}
		// History is full: drop the oldest entry
		if (historyPageCount == 30) {
			
			// At 30 pages the oldest entry is removed and the page count stays at 30. Its recorded
			// length plus 2 for the "##" separator gives the cut: a first entry of 12 characters
			// means the pattern continues from index 14.
			historyPiecesCount = historyPiecesCountPattern.split("#");

			historyPattern = (historyPattern.substring(Integer.parseInt(historyPiecesCount[0])+2));

			historyPiecesCountPattern = "";
			
			// Rebuilds the length list without its first value, so it stays in step with the
			// shortened pattern.
			for (int i = 1; i < historyPiecesCount.length; i++){
				
				historyPiecesCountPattern = historyPiecesCountPattern + historyPiecesCount[i] + "#";
			}
		}
		else if (samePiece == false){
			historyPageCount = historyPageCount + 1;
		}			
		
		if (samePiece == false){
				
			// Entries starting with "6" or "8" are kept only once: older ones of the same kind are removed
			if (pattern.split("%")[4].startsWith("6")){
					
				if (!historyPattern.equals("")){
						
					// The pattern and length list are rebuilt from scratch, and the page count is
					// recounted from the kept entries, since removed entries change both.
					splitter = historyPattern.split("##");
					historyPiecesCount = historyPiecesCountPattern.split("#");
						
					historyPattern = ""; 
					historyPiecesCountPattern = "";
					historyPageCount = 0;
						
					for (int i = 0; i < splitter.length; i++){

						entryParts = splitter[i].split("%");
							
						// Keeps each entry whose fifth field does not start with "6", recording
						// its length again; for example, of "..%6a", "..%7b" and "..%6c" only
						// "..%7b" survives, giving 1 page before the new entry is added.
						if (!entryParts[4].startsWith("6")){
								
							historyPattern = historyPattern + splitter[i] + "##";
							historyPiecesCountPattern = historyPiecesCountPattern + String.valueOf(splitter[i].length()) + "#";
								
							historyPageCount = historyPageCount + 1;
						}
					}
					historyPattern = historyPattern + pattern + "##";
					historyPageCount = historyPageCount + 1;

					historyPiecesCountPattern = historyPiecesCountPattern + String.valueOf(pattern.length()) + "#";    
						
					// Every branch writes the same five keys: the last written entry becomes both
					// "history_piece", used for the repeat check, and "last_history_piece".
					tempdataManager.setString("history_pieces_count_pattern", historyPiecesCountPattern);
						
					tempdataManager.setString("history_pattern", historyPattern);
						
					tempdataManager.setInt("history_record_pages", historyPageCount);
						
					tempdataManager.setString("history_piece", pattern);  
						
					tempdataManager.setString("last_history_piece", pattern);
							
				}
				else {
					// With an empty history there is nothing to filter, so the entry is appended
					// with the page count already raised above.
					historyPattern = historyPattern + pattern + "##";

					historyPiecesCountPattern = historyPiecesCountPattern + String.valueOf(pattern.length()) + "#";           
						
					tempdataManager.setString("history_pieces_count_pattern", historyPiecesCountPattern);
						
					tempdataManager.setString("history_pattern", historyPattern);
				        	
					tempdataManager.setInt("history_record_pages", historyPageCount);
				        	
					tempdataManager.setString("history_piece", pattern);  
				        
					tempdataManager.setString("last_history_piece", pattern);
					
				}
					
			}
			else if (pattern.split("%")[4].startsWith("8")){
					
				if (!historyPattern.equals("")){
						
					splitter = historyPattern.split("##");
					historyPiecesCount = historyPiecesCountPattern.split("#");
						
					historyPattern = ""; 
					historyPiecesCountPattern = "";
					historyPageCount = 0;
						
					for (int i = 0; i < splitter.length; i++){

						entryParts = splitter[i].split("%");
							
						if (!entryParts[4].startsWith("8")){
								
							historyPattern = historyPattern + splitter[i] + "##";
							historyPiecesCountPattern = historyPiecesCountPattern + String.valueOf(splitter[i].length()) + "#";
								
							historyPageCount = historyPageCount + 1;
						}
					}
					historyPattern = historyPattern + pattern + "##";
					historyPageCount = historyPageCount + 1;

					historyPiecesCountPattern = historyPiecesCountPattern + String.valueOf(pattern.length()) + "#";    
						
					tempdataManager.setString("history_pieces_count_pattern", historyPiecesCountPattern);
						
					tempdataManager.setString("history_pattern", historyPattern);
						
					tempdataManager.setInt("history_record_pages", historyPageCount);
						
					tempdataManager.setString("history_piece", pattern);  
						
					tempdataManager.setString("last_history_piece", pattern);
							
				}
				else {
					historyPattern = historyPattern + pattern + "##";

					historyPiecesCountPattern = historyPiecesCountPattern + String.valueOf(pattern.length()) + "#";           
						
					tempdataManager.setString("history_pieces_count_pattern", historyPiecesCountPattern);
						
					tempdataManager.setString("history_pattern", historyPattern);
				        	
					tempdataManager.setInt("history_record_pages", historyPageCount);
				        	
					tempdataManager.setString("history_piece", pattern);  
				        
					tempdataManager.setString("last_history_piece", pattern);
					
				}								

			}
			else {
					
				// All other entries are simply appended together with their length.
				historyPattern = historyPattern + pattern + "##";

				historyPiecesCountPattern = historyPiecesCountPattern + String.valueOf(pattern.length()) + "#";           
					
				tempdataManager.setString("history_pieces_count_pattern", historyPiecesCountPattern);
					
				tempdataManager.setString("history_pattern", historyPattern);
			        	
				tempdataManager.setInt("history_record_pages", historyPageCount);
			        	
				tempdataManager.setString("history_piece", pattern);  
			        
				tempdataManager.setString("last_history_piece", pattern);

			}
		}
		
		tempdataManager.closeDB();
	}

	/**
	 * Overwrites only the piece used for the repeat check; the history itself is unchanged.
	 */
	public void setHistoryPiece (String piece){
		tempdataManager.connectDB();

    	tempdataManager.setString("history_piece", piece);      
				
		tempdataManager.closeDB();
	}
	
	/**
	 * The last entry is taken to be the current one, so a back count of 0 yields the one before
	 * it. With 5 entries: count 0 gives index 3, count 1 gives index 2, count 4 gives 3 minus 4
	 * below zero and returns "over".
	 */
	public String getBackHistoryPieceFromPattern () {
		
		tempdataManager.connectDB();
		
		historyPattern = tempdataManager.getString("history_pattern");
		historyNaviagatedBackCount = tempdataManager.getInt("history_navigated_back_count");
		
		historyPieces = historyPattern.split("##");
		
		length = historyPieces.length;
		
		if (length > 1) {
			length = length - 2;
			if ((length-historyNaviagatedBackCount) < 0) {
				historyPiece =  "over";
			}
			else {
				historyPiece = historyPieces[length-historyNaviagatedBackCount];
				// Raises the stored back count by one; setHistoryBackCount opens and closes the
				// store itself.
				setHistoryBackCount(0);
			}
		}
		else {
			// With no separator found, the whole stored string is the single piece, returned with
			// "OO" in front so callers can tell this case apart.
			historyPiece = "OO" + historyPieces[0];
		}
    	
		tempdataManager.closeDB();
		
		return historyPiece;
	}
    
	/**
	 * Steps forward towards the newest entry. With 5 entries and a back count of 2, index 3 is
	 * returned and the count drops to 1; at count 1 the newest entry (index 4) is returned and the
	 * count drops to 0.
	 */
	public String getNextHistoryPieceFromPattern () {
		
		tempdataManager.connectDB();
		
		historyPattern = tempdataManager.getString("history_pattern");
		historyNaviagatedBackCount = tempdataManager.getInt("history_navigated_back_count");
		
		historyPieces = historyPattern.split("##");
		
		length = historyPieces.length;
		
		if (length > 1) {
			
			// A back count of 0 means the view is already at the newest entry, so "over" is
			// returned.
			if (historyNaviagatedBackCount == 0) {
				historyPiece =  "over";
			}
			else {
				historyPiece = historyPieces[length-historyNaviagatedBackCount];
				setHistoryBackCount(1);
			}
		}
		else {
			// Unlike going back, the single-entry case returns the piece without a prefix.
			historyPiece = historyPieces[0];
		}
    	
		tempdataManager.closeDB();
		
		return historyPiece;
	}	
	
	/**
	 * Reads the entry stored last by setHistoryPattern, which may differ from "history_piece"
	 * after setHistoryPiece.
	 */
	public String getLastPieces() {
		tempdataManager.connectDB();
		
		String lastPiece = tempdataManager.getString("last_history_piece");

		tempdataManager.closeDB();
		
		return lastPiece;
	}
}
