package plugin.applovin;

/** The decoded load result of an AppLovin ad (ViewerManager.appLovinMayLoadSuccess): a JSON text. */
public class AppLovinLoadData {
    public final String data;

    public AppLovinLoadData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return data;
    }
}
