/*
 * Serializable result of a grab action holding three strings, which the constructor sets to empty
 * text so none is null before parsing.
 */
package com.rallara.protocal.parse.flgame.gift;

import java.io.Serializable;

public class Status implements Serializable {
   
	private static final long serialVersionUID = 1L;
	public String tips;
     public String numberInfo ;
     public String again  ;
     public Status(){
        this.tips = "";
        this.numberInfo = "";
        this.again = "";
    }
}
