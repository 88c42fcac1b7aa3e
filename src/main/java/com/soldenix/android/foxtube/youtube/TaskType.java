/*
 * Lists the kinds of fetch and edit tasks, each with a numeric code that follows declaration order
 * from 0 to 18.
 */
package com.soldenix.android.foxtube.youtube;

public enum TaskType {
	VIDEO(0),
	PLAYLIST(1),
	CHANNEL(2),
	VIDEO_IN_PLAYLIST(3),
	VIDEO_IN_CHANNEL(4),
	FAVORITES(5),
	LIKES(6),
	UPLOADS(7),
	WATCH_HISTORY(8),
	WATCH_LATER(9),
	MY_PLAYLIST(10),
	MY_SUBSCRIPTION(11),
	
	RENAME_MY_PLAYLIST(12),
	DELETE_MY_PLAYLIST(13),
	ADD_MY_PLAYLIST(14),
	
	SUBSCRIBE(15),
	UNSUBSCRIBE(16),
	
	NEW_SUBSCRIPTION_VIDEOS(17),
	
	RELATED_VIDEO(18);
	
	
	
	public final int code;
	
	/**
	 * Searches all values in turn and returns the first with this code; an unknown code such as 19
	 * throws IllegalArgumentException.
	 */
	public static TaskType fromCode(int code) {
        for(TaskType v : values()) {
            if( v.code == code) {
            	return v;
            }
        }
        throw new IllegalArgumentException("Invalid tasktype id: " + code);
    }
	
	private TaskType(int code) {
		this.code = code;
	}
}
