package app.seltanex.header;

import app.seltanex.base.BaseView;

/**
 * View interface for the web traffic header, driven by a HeaderPresenter.
 */

public interface SeltaNexHeaderView extends BaseView<HeaderPresenter> {

	/**
	 * Show the finish button.
	 * @param text to show in the button
	 * @param textColor to set the text
	 * @param chevronColor to set the finish chevron on the button
	 * @param minimumHeight buttons minimum height
	 * @param minimumWidth buttons minimum width
	 */
	void showFinishButton(String text, int textColor, int chevronColor, int minimumHeight, int minimumWidth);


	/**
	 * Show the next button.
	 * @param text to show in the button
	 * @param textColor to set the button's text
	 * @param minimumHeight buttons minimum height
	 * @param minimumWidth buttons minimum width
	 * @param chevronColor to set the next chevron on the button
	 */
	void showNextButton(String text, int textColor, int chevronColor, int minimumHeight, int minimumWidth);

	/**
	 * Show the spinner.
	 */
	void showProgressSpinner();

	/**
	 * Show the spinner
	 * @param spinnerColor color for the progress bar
	 */
	void showProgressSpinner(int spinnerColor);

	/**
	 * Show the close button
	 *
	 * @param closeColor color for the "x"
	 */
	void showCloseButton(int closeColor);

	/**
	 * Set the title
	 * @param text for the title
	 */
	void setTitleText(String text);

	/**
	 * Set countdown text field. To display a countdown while web traffic website
	 * views are shown to user
	 * @param countDown String containing value show for a web traffic similar to a countdown.
	 */
	void setCountDown(String countDown);

	/**
	 * Set the web traffic web view page count indicator
	 * @param pageCount current page traffic page count
	 * @param textColor color of the page count
	 */
	void setPageCount(int pageCount, int textColor);

	/**
	 * Set the web traffic web view page count indicator to the finished state which indicates which
	 * web traffic step is complete.
	 * @param pageCount current page traffic page count
	 * @param textColor color of the page count
	 */
	void setPageCountState(int pageCount, int textColor);

	/**
	 * Hide web traffic header's page count field
	 */
	void hidePageCount();

	/**
	 * Set header bar height
	 * @param height for header bar
	 */
	void setMinHeight(int height);

	/**
	 * Hide the web traffic view header's countdown timer
	 */
	void hideCountDown();

	/**
	 * Hide web traffic header's close button
	 */
	void hideCloseButton();

	/**
	 * Hide the next button
	 */
	void hideNextButton();

	/**
	 * Hide the finish button
	 */
	void hideFinishButton();

	/**
	 * Set the header bar color
	 * @param colorMappingId of color
	 */
	void setBackgroundColor(int colorMappingId);

	/**
	 * Hide the progress spinner
	 */
	void hideProgressSpinner();
}
