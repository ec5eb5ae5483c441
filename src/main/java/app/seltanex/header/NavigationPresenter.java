package app.seltanex.header;

/**
 * Interface to handle button listeners on the seltanex view
 */
public interface NavigationPresenter {
	/**
	 * SeltaNexHeaderPresenter forwards its own button callbacks here unchanged.
	 */
	void onNextClicked();
	void onCloseClicked();
	void onFinishClicked();
}
