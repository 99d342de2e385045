/*
 * Swaps newlines, angle brackets, single quotes and spaces for fixed placeholder words and back
 * again, and checks mobile numbers and passwords with regexes. replaceAll_N_To_M and
 * replaceAllSTR___SPLITET form one encode/restore pair, while the space pair is separate and must
 * be undone on its own. A run of newlines becomes a single token, so "a\n\nb" restores as "a\nb".
 */
package com.LorvoVia.sdk.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Auto_StringUtil {
	/**
	 * 去掉结尾空格后，把连续换行替换为占位符，并转义尖括号和单引号
	 * @param sql
	 * @return
	 */
	public static String replaceAll_N_To_M(String sql){
		String sql_temp = trim_End(sql);
		Pattern p = Pattern.compile("\n{1,}");//断句用
		Matcher m = p.matcher(sql_temp);
		// The matcher is rebuilt after each splice because the string has changed. Each pass
		// replaces the first remaining run, and the loop ends because the token contains no
		// newline.
		while (m.find()) {
			sql_temp = sql_temp.substring(0, m.start())+"___UYT___IUU___"+sql_temp.substring(m.end(), sql_temp.length());
			m = p.matcher(sql_temp);
		}
		sql_temp = replaceAll_AN_GLE_BR_ACKET(sql_temp);
		return sql_temp;
	}
	public static String replaceAll_AN_GLE_BR_ACKET(String sql){
		String sql_temp = sql;
		sql_temp = sql_temp.replaceAll("\\<", "AN_GLE_BR_ACKET_LEFT"); //<换成带下划线的
		sql_temp = sql_temp.replaceAll("\\>", "AN_GLE_BR_ACKET_RIGHT"); //>换成带下划线的
		sql_temp = sql_temp.replaceAll("'", "SIN_GLE_QU_OTES_MARK"); 
		return sql_temp;
	}	
	public static String restoreAll_AN_GLE_BR_ACKET(String sql){
		String sql_temp = sql;
		// The tokens are plain letters, so replaceAll treats them literally; unrelated input that
		// already contains these words is turned into symbols too.
		sql_temp = sql_temp.replaceAll("AN_GLE_BR_ACKET_RIGHT", ">");//>		
		sql_temp = sql_temp.replaceAll("AN_GLE_BR_ACKET_LEFT","<");//<
		sql_temp = sql_temp.replaceAll("SIN_GLE_QU_OTES_MARK", "'"); 
		return sql_temp;
	}
	/**
	 * 把换行占位符还原为换行
	 *
	 */	
	public static String replaceAllSTR___SPLITET(String sql){
		String sql_temp = sql;
		if(sql_temp.contains("___UYT___IUU___")){
			// {1,}? binds only to the last underscore and is lazy, so this matches exactly the
			// token. Only one token family is restored: when the first is present, any
			// STR__N__TO__M stays in the text.
			sql_temp = sql_temp.replaceAll("___UYT___IUU___{1,}?", "\n");
		}else if(sql_temp.contains("STR__N__TO__M")){
			sql_temp = sql_temp.replaceAll("STR__N__TO__M{1,}?", "\n");
		}
		
		// Brackets and quotes are restored after the newline tokens, mirroring the encode order in
		// replaceAll_N_To_M.
		sql_temp = restoreAll_AN_GLE_BR_ACKET(sql_temp);
		return sql_temp;
	}
	/**
	 * 替换空格
	 */
	public static String replaceAllSpace_To_O(String sql){
		String sql_temp = sql;
		sql_temp = sql_temp.replaceAll(" ", "STR__SPACE__TO__O");//空格换成占位符

		
		return sql_temp;
	}
	/**
	 * 还原空格
	 */
	public static String replaceAll_O_To_Sapce(String sql){
		String sql_temp = sql;
		if(sql_temp.contains("STR__SPACE__TO__O")){
			sql_temp = sql_temp.replaceAll("STR__SPACE__TO__O"," ");//占位符换成空格
		}
		
		return sql_temp;
	}
	private static String trim_End(String sql){
		String sql_temp = sql;
		// Removes one trailing space per recursive call, so "ab  " takes two calls to become "ab".
		// Tabs and newlines are kept, so "a\n " becomes "a\n" and that newline is then tokenised.
		if(sql_temp.endsWith(" ")){
			sql_temp = sql_temp.substring(0, sql_temp.length()-1);
			sql_temp = trim_End(sql_temp);
		}
		return sql_temp;
	}

	 /** 
     * 验证手机号码：第一位为1，第二位为3到8，共11位
     *  
     * @param mobiles 
     * @return 
     */  
    public static boolean isMobileNO(String mobiles) {  
	    // Three prefix digits plus eight more make exactly 11 digits. "13812345678" passes, and
	    // "12812345678" fails because its second digit is outside 3-8.
	    String telRegex = "^(1[3-8][0-9])\\d{8}$";
	    Pattern p = Pattern.compile(telRegex);   
	    Matcher m = p.matcher(mobiles);
	    
	    return m.matches();   
    }  
    /**
     * 字母数字组合密码，只支持特殊字符“! # $ % ^ & * ~ _ . - + =” 以及“@”
     * @param pwd 字母数字组合，可从@!#$%^&*-+=.~._中选取特殊字符，限6-16位
     * @return
     */
    public static boolean isPassword(String pwd){
        // Any mix of the listed characters of length 6 to 16 matches. No letter or digit is
        // required, so "123456" and "######" both pass.
        String telRegex = "^[\\@A-Za-z0-9\\!\\#\\$\\%\\^\\&\\*\\.\\~\\_\\-\\+\\=]{6,16}$";
	    Pattern p = Pattern.compile(telRegex);   
	    Matcher m = p.matcher(pwd);
	    
	    return m.matches(); 
    }
}
