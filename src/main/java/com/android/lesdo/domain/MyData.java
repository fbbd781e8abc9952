/*
 * Serializable pairing of a text item with a chosen flag; both are supplied at construction and
 * can be changed later through the setters.
 */
package com.android.lesdo.domain;

import java.io.Serializable;

public class MyData implements Serializable{
	
	private String content;
	private boolean isChosed;
	
	public MyData(String comtent,boolean chose){
		this.content=comtent;
		this.isChosed=chose;
	}

	public boolean isChosed() {
		return isChosed;
	}

	public void setChosed(boolean isChosed) {
		this.isChosed = isChosed;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public String getContent(){
		return content;
	}

}
