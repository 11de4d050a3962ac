/*
 * Lets a subclass supply its own layout, list id and extra view setup.
 */
package com.pelvoto.common.basic;

import android.view.View;

public abstract class IContentView {
	
	abstract int getContentView();
	
	abstract int getByIdRefreshListView();
	
	void initView(){
		
	}
	
	void initView(View contentView){
		
	}
	
}
