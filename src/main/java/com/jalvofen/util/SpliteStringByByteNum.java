package com.jalvofen.util;

public class SpliteStringByByteNum {
	private String str;
    private int byteNum;
    public SpliteStringByByteNum(){
 }
    public SpliteStringByByteNum(String str,int byteNum){
    	this.str = str;
    	this.byteNum = byteNum;
 }
    public String splitIt(){
    	String out = "";
    	// Bytes come from the platform default charset, so the cut point depends on it.
    	byte[] bt = str.getBytes(); 
    	// Below 1, a message is printed and "" is returned.
    	if(byteNum>=1){
    		if(byteNum>=bt.length){
    			// nothing to cut
    			out = str;
    		}else if(bt[byteNum]<0){
    			// The cut may fall inside a multi-byte character, which then decodes to something
    			// else; that last character is dropped.
    			String substrx = new String(bt,0,byteNum);
    			if(!str.startsWith(substrx)){
    				substrx = substrx.substring(0,substrx.length()-1);
    			}
    			out = substrx;
    		}else{
    			String substrex = new String(bt,0,byteNum);
    			out = substrex;
    		}
    	}else{
    		System.out.println(" 输入错误!!!请输入大于零的整数： ");
    	}
    	return out;
    }  
}
