/*
 * Serializable holder for one page of items; a null content is treated as no items.
 */
package com.pelvoto.common.bean;

import java.io.Serializable;
import java.util.List;

public class BaseRespListData<I> implements Serializable {


	private List<I> content;
	
	
	public List<I> getContent() {
		return content;
	}
	
	public void setContent(List<I> content) {
		this.content = content;
	}

}
