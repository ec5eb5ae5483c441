package app.seltanex.header;

/**
 * Webtraffc header interface used to update UI and hide and show header elements
 */
public interface HeaderPresenter {
	/**
	 * Display to the user that showing the web page has finished
	 */
	void showFinishButton();

	/**
	 * Show the next button
	 */
	void showNextButton();

	/**
	 * Show the progress spinner
	 */
	void showProgressSpinner();

	/**
	 * Hide web traffic header's finish button
	 */
	void hideFinishButton();

	/**
	 * Update the web traffic header's current page number
	 * @param pageCount current page count
	 */
	void updatePageCount(int pageCount);

	/**
	 * Update the web traffic header's countdown
	 * @param countDown time remaining to show website
	 */
	void updateCountDown(String countDown);

	/**
	 * Update page the page state indicator
	 */
	void updatePageState(int pageCount);

	/**
	 * Reset header
	 */
	void reset();

	/**
	 * Handle click next button click
	 */
	void onNextClicked();

	/**
	 * Handle finish button click
	 */
	void onFinishClicked();

	/**
	 * Handle close button click
	 */
	void onCloseClicked();
}
