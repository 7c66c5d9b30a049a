/*
 * GET for wallpapers that sends only what the params map already holds.
 */
package datahelper.callback;

public class WallpaperRequest extends ApiRequest {
	public WallpaperRequest() {
		super("/horoscope/wallpaper");
	}
	
	public void loadWallpaper(ApiCallback callback) {
		fetch(params, callback);
	}
}
