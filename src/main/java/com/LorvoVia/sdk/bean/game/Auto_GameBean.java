package com.LorvoVia.sdk.bean.game;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Game listing record built from server JSON and passed between components as a Parcelable.
 */
public class Auto_GameBean  implements Parcelable {

	private String gameID;                  // 游戏id
	private String gameName;               // 游戏名称
	private String gameInfo;               // 游戏简介
	private int gameSize;                  // 游戏大小
	private String gameDownNum;            // 游戏下载次数
	private String gameIconID;             // 游戏ICON ID
	private String gameIconPath;           // 游戏ICON 地址
	private String gameDownURL;            // 游戏下载地址
	private int gameState=0;               // 游戏状态
	private boolean isOpen;
	private String gamePkg;                // 游戏包名
	private String gameVersion;            // 游戏版本号
	private String gameUpdateTime;         // 游戏更新时间
	private String gamePicPath;            // 游戏图片路径
	private String gamePicName;            // 游戏图片名称
	private int gameWealState;             // 游戏福利状态
	private String gameWealDec;            // 游戏福利详情
	private int gameIsOpen;	                // 游戏是否公测
	private int gameStartNum = 5;			//游戏星数

	public Auto_GameBean(){}
	
	/**
	 * The object is round-tripped through its string form, so parse_data works on a fresh copy.
	 * gameState is forced to 0 after parsing.
	 */
	public Auto_GameBean(JSONObject json){
		parse_data(json.toString());
		gameState = 0;	//默认未下载状态
	}
	
	/**
	 * A key is used only when present and non-null. The first value that fails to convert aborts
	 * parsing, and all later keys keep their defaults. The "iconUrl" key fills gameIconID, and
	 * "apkInfo" fills gameDownURL. gameSize, gameIconPath and gamePicPath are never set from JSON.
	 */
	private void parse_data(String data){
		try {
			JSONObject json = new JSONObject(data);
			if(json.has("gameid") && !json.isNull("gameid"))
				gameID = json.getString("gameid");
			if(json.has("name") && !json.isNull("name"))
				gameName = json.getString("name");
			if(json.has("iconUrl") && !json.isNull("iconUrl"))
				gameIconID = json.getString("iconUrl");
			if(json.has("description") && !json.isNull("description"))
				gameInfo = json.getString("description");
			if(json.has("down_num") && !json.isNull("down_num"))
				gameDownNum = json.getString("down_num");
			if(json.has("apkInfo") && !json.isNull("apkInfo"))
				gameDownURL = json.getString("apkInfo");
			if(json.has("game_version") && !json.isNull("game_version"))
				gameVersion = json.getString("game_version");
			if(json.has("apk_bag") && !json.isNull("apk_bag"))
				gamePkg = json.getString("apk_bag");
			if(json.has("updateTime") && !json.isNull("updateTime"))
				gameUpdateTime = json.getString("updateTime");
			if(json.has("imagenames") && !json.isNull("imagenames"))
				gamePicName = json.getString("imagenames");
			if(json.has("wealState") && !json.isNull("wealState"))
				gameWealState = json.getInt("wealState");
			if(json.has("wealDec") && !json.isNull("wealDec"))
				gameWealDec = json.getString("wealDec");
			if(json.has("is_open") && !json.isNull("is_open"))
				isOpen = json.getBoolean("is_open");
			if(json.has("star_num") && !json.isNull("star_num"))
				gameStartNum = json.getInt("star_num");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @return the gameID
	 */
	public String getGameId() {
		return gameID;
	}
	/**
	 * @param id the gameID to set
	 */
	public void setGameId(String id) {
		this.gameID = id;
	}
	/**
	 * @return the gameName
	 */
	public String getGameName() {
		return gameName;
	}
	/**
	 * @param name the gameName to set
	 */
	public void setGameName(String name) {
		this.gameName = name;
	}
	/**
	 * @return the gameInfo
	 */
	public String getGameInfo() {
		return gameInfo;
	}
	/**
	 * @param info the gameInfo to set
	 */
	public void setGameInfo(String info) {
		this.gameInfo = info;
	}
	/**
	 * @return the gameSize
	 */
	public int getGameSize() {
		return gameSize;
	}
	/**
	 * @param size the gameSize to set
	 */
	public void setGameSize(int size) {
		this.gameSize = size;
	}
	/**
	 * @return the gameIconID
	 */
	public String getGameIconID() {
		return gameIconID;
	}
	/**
	 * @param icon the gameIconID to set
	 */
	public void setGameIconID(String icon) {
		this.gameIconID = icon;
	}
	/**
	 * @return the gameIconPath
	 */
	public String getGameIconPath() {
		return gameIconPath;
	}
	/**
	 * @param path the gameIconPath to set
	 */
	public void setGameIconPath(String path) {
		this.gameIconPath = path;
	}
	/**
	 * @return the gameDownNum
	 */
	public String getGameDownNum() {
		return gameDownNum;
	}
	/**
	 * @param num the gameDownNum to set
	 */
	public void setGameDownNum(String num) {
		this.gameDownNum = num;
	}
	/**
	 * @return the gameDownURL
	 */
	public String getGameDownURL() {
		return gameDownURL;
	}
	/**
	 * @param url the gameDownURL to set
	 */
	public void setGameDowURL(String url) {
		this.gameDownURL = url;
	}
	/**
	 * @return the gameIconURL
	 */
	public String getGameIconURL() {
		// Concatenates the path and the id. If either is null, the literal text "null" ends up in
		// the result.
		return gameIconPath + gameIconID;
	}
	/**
	 * @return the gameState
	 */
	public int getGameState() {
		return gameState;
	}
	/**
	 * @param state the gameState to set
	 */
	public void setGameState(int state) {
		this.gameState = state;
	}
	
	/**
	 * @return the gamePkg
	 */
	public String getGamePkg() {
		return gamePkg;
	}

	/**
	 * @param pkg the gamePkg to set
	 */
	public void setGamePkg(String pkg) {
		this.gamePkg = pkg;
	}

	/**
	 * @return the gameVersion
	 */
	public String getGameVersion() {
		return gameVersion;
	}

	/**
	 * @param version the gameVersion to set
	 */
	public void setGameVersion(String version) {
		this.gameVersion = version;
	}

	/**
	 * @return the gameUpdateTime
	 */
	public String getGameUpdateTime() {
		return gameUpdateTime;
	}

	/**
	 * @param time the gameUpdateTime to set
	 */
	public void setGameUpdateTime(String time) {
		this.gameUpdateTime = time;
	}

	/**
	 * @return the gamePicPath
	 */
	public String getGamePicPath() {
		return gamePicPath;
	}

	/**
	 * @param path the gamePicPath to set
	 */
	public void setGamePicPath(String path) {
		this.gamePicPath = path;
	}

	/**
	 * @return the gamePicName
	 */
	public String getGamePicName() {
		return gamePicName;
	}

	/**
	 * @param name the gamePicName to set
	 */
	public void setGamePicName(String name) {
		this.gamePicName = name;
	}
	
	/**
	 * @return the game image URLs
	 */
	public String[] getGameImages() {
		// Returns null unless both the picture names and the picture path are set.
		if(gamePicName == null || gamePicPath == null)
			return null;
		// The names are colon-separated. For example, path "p/" with names "a.png:b.png" gives
		// {"p/a.png", "p/b.png"}.
		String[] str = gamePicName.split(":");
		for(int i = 0; i < str.length; i++)
			str[i] = gamePicPath + str[i];
		return str;
	}

	/**
	 * @return the gameWealState
	 */
	public int getGameWealState() {
		return gameWealState;
	}

	/**
	 * @param state the gameWealState to set
	 */
	public void setGameWealState(int state) {
		this.gameWealState = state;
	}

	/**
	 * @return the gameWealDec
	 */
	public String getGameWealDec() {
		return gameWealDec;
	}

	/**
	 * @param dec the gameWealDec to set
	 */
	public void setGameWealDec(String dec) {
		this.gameWealDec = dec;
	}

	/**
	 * @return 1 if isOpen, otherwise 0
	 */
	public int getGameIsOpen() {
		// This getter also overwrites gameIsOpen from isOpen, so any value stored by setGameIsOpen
		// is replaced on the next read.
		if(isOpen == true) {
			gameIsOpen = 1;
		} else {
			gameIsOpen = 0;
		}
		return gameIsOpen;
	}

	/**
	 * @param open the gameIsOpen to set
	 */
	public void setGameIsOpen(int open) {
		this.gameIsOpen = open;
	}
	
	/**
	 * @return the gameStartNum
	 */
	public int getGameStartNum() {
		return gameStartNum;
	}

	/**
	 * @param num the gameStartNum to set
	 */
	public void setGameStartNum(int num) {
		this.gameStartNum = num;
	}
	
	/**
	 * The field order must match createFromParcel exactly. isOpen is written as the int value
	 * returned by getGameIsOpen.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 写入游戏id
		dest.writeString(gameID);
		// 写入游戏名称
		dest.writeString(gameName);
		// 写入游戏简介
		dest.writeString(gameInfo);
		// 写入游戏Icon id
		dest.writeString(gameIconID);
		// 写入游戏下载数量
		dest.writeString(gameDownNum);
		// 写入游戏下载地址
		dest.writeString(gameDownURL);
		// 写入游戏大小
		dest.writeInt(gameSize);
		// 写入游戏Icon 地址
		dest.writeString(gameIconPath);
		// 写入游戏状态
		dest.writeInt(gameState);
		
		//包名
		dest.writeString(gamePkg);
		//版本号
		dest.writeString(gameVersion);
		//更新时间
		dest.writeString(gameUpdateTime);
		//图片地址
		dest.writeString(gamePicPath);
		//图片名称
		dest.writeString(gamePicName);
		//福利状态
		dest.writeInt(gameWealState);
		//福利详情
		dest.writeString(gameWealDec);
		// 游戏是否公测
		dest.writeInt(getGameIsOpen());
		// 游戏星数
		dest.writeInt(gameStartNum);
	}
	public static final Creator<Auto_GameBean> CREATOR = new Creator<Auto_GameBean>() {

		@Override
		public Auto_GameBean createFromParcel(Parcel source) {
			// The reads follow the writeToParcel order. isOpen is restored from the parceled
			// gameIsOpen value.
			Auto_GameBean item = new Auto_GameBean();
			item.setGameId(source.readString());
			item.setGameName(source.readString());
			item.setGameInfo(source.readString());
			item.setGameIconID(source.readString());
			item.setGameDownNum(source.readString());
			item.setGameDowURL(source.readString());
			item.setGameSize(source.readInt());
			item.setGameIconPath(source.readString());
			item.setGameState(source.readInt());
			
			item.setGamePkg(source.readString());
			item.setGameVersion(source.readString());
			item.setGameUpdateTime(source.readString());
			item.setGamePicPath(source.readString());
			item.setGamePicName(source.readString());
			item.setGameWealState(source.readInt());
			item.setGameWealDec(source.readString());
			item.setGameIsOpen(source.readInt());
			item.isOpen = item.gameIsOpen == 1;
			item.setGameStartNum(source.readInt());
			return item;
		}

		@Override
		public Auto_GameBean[] newArray(int size) {
			return new Auto_GameBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
