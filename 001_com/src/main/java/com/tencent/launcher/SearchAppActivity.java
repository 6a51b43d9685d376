/*
 * Lets the user filter installed applications by typing either part of a title or a pinyin
 * spelling. onCreate flattens the launcher model's items into mAppList, taking apps inside user
 * folders too, and builds a pinyin trie of their titles. Each text change runs showResults, which
 * refills mMacheList through matcheApp. The list adapter is bound to that same list and told to
 * redraw by hand. A footer row, shown whenever the query is non-empty, hands the query to an app
 * store search.
 */
package com.tencent.launcher;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.launcher.home.HomeFolderNames;
import com.tencent.util.PinyinTrie;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAppActivity extends ListActivity implements
		TextWatcher, View.OnClickListener,
		View.OnFocusChangeListener, View.OnKeyListener,            
        View.OnTouchListener, TextView.OnEditorActionListener {
	
    private static final String soundMotherReg = "^[b|p|m|f|d|t|n|l|g|k|h|j|q|x|r|z|c|s|y|w].*";
    /**
     * Every application from the model, folder contents included; it is filled once and read by
     * each search.
     */
    private ArrayList mAppList = new ArrayList(); 
    /**
     * Shared with the adapter: its contents are what the list shows, so it must only be changed on
     * the UI thread and followed by notifyDataSetChanged.
     */
    private ArrayList mMacheList = new ArrayList();
    /**
     * Collects the titles matched during one search through addMatch, and is reset at the end of
     * every matcheApp call.
     */
    PinyinTrie tree = new PinyinTrie(); 
    /**
     * Built from all application titles in onCreate; matcheApp looks up pinyin keys in it.
     */
    private PinyinTrie pinyinTree; 
    String originalQuery = ""; 
    String preStr = ""; 
	AppListAdapter listAdapter;

	private ListView mListView;

	private EditText mSearchEditText;

	private View marketSearch;	
	
	private ImageView delSearchBtn;
	private TextView textView; 
	
	private LauncherModel sModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_application);

		mSearchEditText = (EditText) findViewById(R.id.EditText_Search);
		mSearchEditText.addTextChangedListener(this);
		mSearchEditText.setOnEditorActionListener(this);
		textView = (TextView) findViewById(R.id.nofindapp);			
		
		delSearchBtn = (ImageView)findViewById(R.id.btn_del_search);
		delSearchBtn.setOnClickListener(this);
		
		mListView = this.getListView();
		
		marketSearch = LayoutInflater.from(this)
				.inflate(R.layout.search_list_market_item, null);
		marketSearch.findViewById(R.id.search_market).setOnClickListener(this);

		mListView.setFooterDividersEnabled(false);
		mListView.addFooterView(marketSearch);
		marketSearch.setVisibility(View.GONE);

		listAdapter = new AppListAdapter(this, this, mMacheList);
		// Automatic notification is off, so every change to mMacheList must be followed by an
		// explicit notifyDataSetChanged.
		listAdapter.setNotifyOnChange(false);
		mListView.setAdapter(listAdapter);
		mListView.setOnItemClickListener(new AppItemClickListener2(this));

		mListView.setOnFocusChangeListener(this);
		mListView.setOnTouchListener(this);
		
		sModel = Launcher.getModel();
		ItemCollection sCollection = sModel.getItemCollection();
		if (sCollection == null) {
			// Without a loaded collection there is nothing to search, so the activity closes
			// immediately.
			this.finish();
		} else {
			
			int len = sCollection.getCount();
			ArrayList mCachedAppList = mAppList;
            final int count = len;
            mCachedAppList.clear();
            // Collect all applications, including those inside user folders
            for (int i = 0; i < count; i++) {
                ItemInfo info = (ItemInfo) sCollection.getItem(i);
                if (info instanceof ApplicationInfo) {
                	mCachedAppList.add((ApplicationInfo) info);
                } else if (info instanceof UserFolderInfo) {
                	// Folder contents are added as they are; the later loops cast each element to
                	// ApplicationInfo.
                	mCachedAppList.addAll(((UserFolderInfo) info).items);
                }
            }
			pinyinTree= new PinyinTrie(); 
	         for(Iterator it =mCachedAppList.iterator();it.hasNext();){
	        	  ApplicationInfo applicationInfo = (ApplicationInfo) it.next();
	        	  pinyinTree.addWord(applicationInfo.title.toString());
	        	  
	          }

		}

	}


	private boolean showResults(String filterString) {
		boolean suc = false;
		// A null or empty query leaves the list untouched and returns false.
		if (filterString != null && !"".equals(filterString)) {
			ArrayList cachedAppList = mMacheList;
			cachedAppList.clear();
			boolean found = matcheApp(filterString, cachedAppList);
			listAdapter.notifyDataSetChanged();
			
			// The "no app found" label reflects only whether matcheApp added anything.
			if(!found){
				textView.setVisibility(View.VISIBLE);
			}else{
				textView.setVisibility(View.GONE);
			}
			suc = true;
		}
		return suc;
	}
	
   private boolean isHas(Vector vt,String s){
      // Returns true as soon as any word contains s as a substring; an empty vector gives false.
      boolean hasWord=false; 
      for(int i=0; i<vt.size();i++){
    	  String vS=(String)vt.elementAt(i); 
    	  if((vS.indexOf(s))!=-1){
              hasWord=true; 
              break; 
    	  }
      }
     return hasWord ; 
   }  
   
   // Every non-Latin character of the query must occur in one of the words
   private boolean isValid(Vector vt,String s){
       boolean isOk=true;
       // Digits, spaces and punctuation count as non-letters here too, and an empty query passes,
       // since the loop never runs.
       for(int i=0;i<s.length();i++){
		  char key = s.charAt(i);
          if((key<'a' || key>'z') && (key<'A' || key>'Z')){
    	     String vS= new String(new char[]{key});  
              boolean e=isHas(vt,vS);
              if(!e){
            	  isOk=false; 
            	  break ;
              }    	   
    	}   	 
      }
      return isOk  ;
  }
   
   private static String  specialTable[]={"*","$","?",".","#","^","&","+","}","{","]","[","(",")","%","|",","}; ;
	// Escapes regex metacharacters so the query can be used inside a pattern
	private String escapeQuery(String filterString) {
		// Slashes are dropped before escaping, so a query of "/" becomes empty and finds nothing.
		String result = filterString.replaceAll("/", "");
	  for(int i=0; i<specialTable.length;i++){
	      // Each metacharacter is matched literally and replaced with a backslash and itself, so
	      // "c++" becomes "c\+\+". The backslash itself is not in the table, so escapes added
	      // earlier are not doubled.
	      result=result.replaceAll("\\"+specialTable[i], Matcher.quoteReplacement("\\"+specialTable[i])); 
	  }
		return result;
	}

	// Matches apps by title, or by their pinyin key through the dictionary
	private boolean matcheApp(String filterString, ArrayList cachedAppList) {
		
		ArrayList mCachedAppList = mAppList; 
		filterString = escapeQuery(filterString);		
		// A lone backslash would leave a dangling escape in the pattern, so it is rejected before
		// compiling.
		if (filterString.length() == 1 && filterString.equalsIgnoreCase("\\")) {
			return false;
		} else if (filterString.length() == 0) {
			return false;
		}

		// The ".*" padding together with find makes this a case-insensitive substring test, so
		// "ma" matches "Maps" and "Gmail".
		Pattern pat = Pattern.compile(".*" + filterString + ".*", Pattern.CASE_INSENSITIVE);

		boolean isFind = false;
		for (ItemInfo itemInfo2 : (ArrayList<ItemInfo>) mCachedAppList) {
			
            ApplicationInfo itemInfo =  (ApplicationInfo)itemInfo2;
            
			Matcher matcher = pat.matcher(itemInfo.title);

			boolean hasResult = matcher.find();
			if (hasResult) {
				cachedAppList.add(itemInfo);
				isFind = true;
				if(tree==null){
					tree= new PinyinTrie(); 
				}
	            tree.addMatch(itemInfo.title.toString());
			} else {
				

				 // Only apps whose title missed the plain match reach the pinyin path, so no app
				 // is added twice.
				 String hz =HomeFolderNames.toSortKey(filterString);
				 Pattern sortKeyPat = Pattern.compile(".*" + hz + ".*", Pattern.CASE_INSENSITIVE);
				 Matcher matcher2 = sortKeyPat.matcher(itemInfo.sortKey);
				if(matcher2.find()){
					// When the app's sort key contains the converted query, the lookup is narrowed
					// to its first character, which widens the set of trie words returned.
					char c = hz.charAt(0);
				    hz = new Character(c).toString();	
				}    	  
		    	  Vector vc= pinyinTree.findWords(hz);		    		
				    if(vc!=null){
				    	
				        // An app is added only if the trie returned its exact title and every
				        // non-letter character of the query appears in one of the returned words.
				        if(isValid(vc,filterString) && vc.contains(itemInfo.title)){	    
                       cachedAppList.add(itemInfo);
				        isFind = true;
                       
                       if(tree==null){
  						tree= new PinyinTrie(); 
				    }
				    
                   tree.addMatch(itemInfo.title.toString());
				    }   
				    }
				     
				  
			}

		}
		
		PinyinTrie tree1=tree ; 
		// Clearing the match trie after each search keeps matches from one query out of the next.
		tree.reset(); 
        return isFind ;
	}
	
	private void hideSoftKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mListView.getWindowToken(), 0);
	}
	
	private String getTextFilter() {
	        String filterString = null;
	        if (mSearchEditText != null) {
	        	// Calling this also records the current text in originalQuery.
	        	originalQuery = mSearchEditText.getText().toString();
	        	filterString = mSearchEditText.getText().toString();    
	        }
	        
	        return filterString;
	 }
   @Override
   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
	    // Done hides the keyboard and is always consumed; an empty field also closes the activity.
	    if (actionId == EditorInfo.IME_ACTION_DONE) { 
	    	hideSoftKeyboard();
	        
	        if (TextUtils.isEmpty(getTextFilter()) ) {
	            finish();
	        }
	        return true ; 
	    }  
	    return false;
 }  


	
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Clearing the field empties the results and hides both the footer and the "no app found"
		// label, without running a search.
		final boolean empty = s.length() == 0;
		if(empty){
			textView.setVisibility(View.GONE); 
			marketSearch.setVisibility(View.GONE);
			mMacheList.clear();
			listAdapter.notifyDataSetChanged();		

		} else {			
			marketSearch.setVisibility(View.VISIBLE);
			showResults(getTextFilter());
			
		}
	}


	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

    public void onClick(View v) {
    	if (v.getId() == R.id.search_market) {
			String filterString = getTextFilter();
			// A blank or whitespace-only query does nothing.
			if(filterString==null || "".equals(filterString) || TextUtils.getTrimmedLength(filterString)==0){
			}else{
				try {
					// Uri.encode percent-escapes the query so spaces and non-ASCII text survive in
					// the market URI; a missing store app is silently ignored.
					String url = "market://search?q="+Uri.encode(filterString);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
				}
			}
			
		} else if(v.getId() == R.id.search_app_center) {
			String filterString = getTextFilter();
			if(filterString==null || "".equals(filterString) || TextUtils.getTrimmedLength(filterString)==0) {}
			else{
				try {
					// The query is URL-encoded as UTF-8 and opened in the browser activity named
					// explicitly rather than through a chooser.
					String uri = "http://appcenter.example/g/s?aid=searchsoft_a&g_f=990233&softname="+URLEncoder.encode(filterString,"utf-8");
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
					intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 
			}
		}else if (v == delSearchBtn) {
			if(mSearchEditText != null){
				// Setting empty text fires afterTextChanged, which resets the result list.
				mSearchEditText.setText("");
			}
		}
			
	}

	
	
	public boolean onTouch(View v, MotionEvent event) {    
		  if (v == this.getListView()) {
		    hideSoftKeyboard();
		  } 
		   // Returning false lets the list still scroll and handle taps after the keyboard is
		   // hidden.
		   return false;  }



	public void onFocusChange(View v, boolean hasFocus) {
		if (v == mListView && hasFocus) {
			// Focus moving to the results list hides the keyboard, as a touch on it does.
			hideSoftKeyboard();
		}		
	}

}
