package app.seltanex.header;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import java.util.UnknownFormatConversionException;

/**
 * Presenter for the web traffic header: applies the header UI model to the header view and
 * forwards button clicks to the navigation presenter.
 */

public final class SeltaNexHeaderPresenter implements HeaderPresenter {
	public final SeltaNexHeader model;
	public final SeltaNexHeaderView view;
	public final NavigationPresenter navigationPresenter;

	/**
	 * Constructor for the SeltaNexHeaderPresenter.
	 * @param headerUIModel UI elements to apply to the view header
	 * @param seltaNexHeaderView header view
	 * @param shouldAttachCloseButton indicate to presentation layer whether close button is enabled
	 * @param navigationPresenter navigation listener for the presentation layer
	 */
	public SeltaNexHeaderPresenter(SeltaNexHeader headerUIModel,
			SeltaNexHeaderView seltaNexHeaderView,
			boolean shouldAttachCloseButton,
			NavigationPresenter navigationPresenter) {
		model = headerUIModel;
		view = seltaNexHeaderView;
		this.navigationPresenter = navigationPresenter;
		// The presenter is registered with the view before any button or color is applied. Clicks
		// can reach it as soon as the close button is shown.
		view.setPresenter(this);

		// The close button appears at construction only when requested. Background and minimum
		// height are always applied.
		if (shouldAttachCloseButton) {
			view.showCloseButton(parseHexColor(headerUIModel.closeButtonColor));
		}
		view.setBackgroundColor(parseHexColor(headerUIModel.bgColor));
		view.setMinHeight(headerUIModel.minimumHeaderHeight);
	}

	/**
	 * Update the web traffic view header count down timer
	 * @param time to be displayed
	 */
	@Override
	public void updateCountDown(String time) {
		// The countdown replaces every other trailing control, so the buttons and the spinner are
		// hidden first.
		view.hideFinishButton();
		view.hideNextButton();
		view.hideProgressSpinner();

		String formattedTime = time;

		// Only UnknownFormatConversionException falls back to the raw time string. Other
		// exceptions from String.format propagate.
		try {
			formattedTime = String.format(model.countDownText, time);
		} catch (UnknownFormatConversionException e) {
			HyprMXLog.e("UnknownFormatConversionException formatting time.  Using default time format.");
		}

		view.setCountDown(formattedTime);
	}

	/**
	 * Update the web traffic view header page state indicator
	 * @param pageCount which shows which web traffic steps are complete
	 */
	@Override
	public void updatePageState(int pageCount) {
		view.setPageCountState(
				pageCount,
				parseHexColor(model.pageIndicatorSelectedColor));
	}

	/**
	 * Reset the header. Removes any text, coloring, etc.
	 */
	@Override
	public void reset() {
		view.hideCountDown();
		view.hideFinishButton();
		view.hideNextButton();
		view.setTitleText("");
		view.hidePageCount();
		view.hideProgressSpinner();
		view.showCloseButton(parseHexColor(model.closeButtonColor));
	}

	@Override
	public void showFinishButton() {
		// Unlike showNextButton, the finish state also hides the close button.
		view.hideCloseButton();
		view.hideCountDown();
		view.hideNextButton();
		view.hideProgressSpinner();
		view.showFinishButton(model.finishButtonText,
				parseHexColor(model.finishButtonColor),
				parseHexColor(model.chevronColor),
				model.finishButtonMinHeight,
				model.finishButtonMinWidth);
	}

	@Override
	public void showNextButton() {
		view.hideCountDown();
		view.hideFinishButton();
		view.hideProgressSpinner();
		view.showNextButton(model.nextButtonText,
				parseHexColor(model.nextButtonColor),
				parseHexColor(model.chevronColor),
				model.nextButtonMinHeight,
				model.nextButtonMinWidth);

	}

	@Override
	public void showProgressSpinner() {
		view.hideCountDown();
		view.hideFinishButton();
		view.hideNextButton();

		// A null spinnerColor uses the view's no-argument overload, leaving the spinner's color to
		// the view.
		String spinnerColor = model.spinnerColor;
		if (spinnerColor == null) {
			view.showProgressSpinner();
		} else {
			view.showProgressSpinner(parseHexColor(spinnerColor));
		}
	}

	@Override
	public void updatePageCount(int pageCount) {
		// The title is set together with the page count. reset clears it again with an empty
		// string.
		view.setPageCount(pageCount,
				parseHexColor(model.pageIndicatorColor));

		view.setTitleText(model.titleText);
	}

	@Override
	public void onNextClicked() {
		navigationPresenter.onNextClicked();
	}

	@Override
	public void onCloseClicked() {
		navigationPresenter.onCloseClicked();
	}

	@Override
	public void onFinishClicked() {
		navigationPresenter.onFinishClicked();
	}

	@Override
	public void hideFinishButton() {
		// After this call, none of the countdown, next button, spinner or finish button is shown.
		// The close button and page count are left untouched.
		view.hideCountDown();
		view.hideNextButton();
		view.hideProgressSpinner();
		view.hideFinishButton();
	}

	private static int parseHexColor(String hex) {
		return android.graphics.Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
	}
}
