package app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import app.events.EventBus;
import app.events.EventType;
import app.screens.home.BackHandler;
import app.theme.ThemeManager;
import app.ui.R;
import app.web.WebUrls;

import br.com.renlavex.core.MainActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CallSuper;
import androidx.annotation.RequiresApi;

/**
 * Base WebView screen. It loads url with the app token, shows a loading overlay with a 25-second
 * timeout, switches to an error view on failure, and resolves back presses in handleBack. Its bus
 * subscriptions are all dropped in onDestroyView.
 */
public abstract class BuyFragment extends Fragment implements BackHandler {

	public WebView webView;
	public WebChromeClient chromeClient;
	public WebViewClient viewClient;

	public View loadingContainer;
	public ProgressBar progressBar;
	public ProgressBar spinner;
	public View loadingView;
	public View errorView;

	public Runnable timeoutTask;
	/**
	 * Static and shared by every instance. Whatever it holds when a view is built is what gets
	 * registered on that WebView.
	 */
	public static WebAppBridge sBridge;

	public boolean hasPageError = false;
	public boolean hasHeader = false;
	public boolean closeRequested = false;
	public String url = "";

	public boolean loyaltyMode = false;
	public boolean popup = false;
	public boolean popupCloseable = false;
	public boolean backDisabled = false;
	public boolean urlRequested = false;

	@Override
	public void onCreate( @Nullable Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
	}

	@SuppressLint( { "SetJavaScriptEnabled", "AddJavascriptInterface" } )
	@CallSuper
	@Override
	public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState ) {
		// popup is read here, so it must be set before the view is built. In the popup layout,
		// both the backdrop and the close button post CLOSE_POPUP.
		View view = inflater.inflate( popup ? R.layout.fragment_web_popup : R.layout.fragment_web, container, false );

		if( popup ) {
			View popupContainer = view.findViewById( R.id.mf_popup_container );
			popupContainer.setVisibility( View.VISIBLE );
			popupContainer.setOnClickListener( ( View v ) -> EventBus.post( EventType.CLOSE_POPUP ) );

			view.findViewById( R.id.popup_close_button ).setOnClickListener( ( View v ) -> EventBus.post( EventType.CLOSE_POPUP ) );
		}

		webView = view.findViewById( R.id.web_view );

		chromeClient = new ChromeClient();
		viewClient = new ViewClient();

		webView.setWebViewClient( viewClient );
		webView.setWebChromeClient( chromeClient );

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled( true );
		webSettings.setDomStorageEnabled( true );

		// Page scripts reach the bridge under this name.
		webView.addJavascriptInterface( sBridge, "JSInterface" );

		// Atualiza a página do app
		EventBus.subscribe( EventType.RELOAD_WEBVIEW, this, this::onRefreshEvent );

		// Recarrega a URL original do webview.
		EventBus.subscribe( EventType.LOGOUT, this, this::onReloadEvent );

		EventBus.subscribe( EventType.BACK, this, this::onGoBackRequest );

		EventBus.subscribe( EventType.SHOW_PROGRESS, this, this::onShowLoadingRequest );

		EventBus.subscribe( EventType.HIDE_PROGRESS, this, this::onHideLoadingRequest );

		EventBus.subscribe( EventType.CLEAR_CACHE, this, this::clearCacheAndReload );

		view.findViewById( R.id.retry_button ).setOnClickListener( this::onRetryClick );
		loadingContainer = view.findViewById( R.id.loading_container );
		progressBar = view.findViewById( R.id.progress_bar );
		spinner = view.findViewById( R.id.loading_spinner );

		loadingView = view.findViewById( R.id.loading_view );
		errorView = view.findViewById( R.id.error_view );

		PorterDuffColorFilter colorFilter = new PorterDuffColorFilter( ThemeManager.getThemeColor( R.attr.accent_color ), PorterDuff.Mode.SRC_IN );
		spinner.getIndeterminateDrawable().setColorFilter( colorFilter );
		progressBar.getIndeterminateDrawable().setColorFilter( colorFilter );

		String startUrl;
		// A fresh start loads the configured url. On recreation the WebView restores its history
		// and reloads its current URL, with the token applied again.
		if( savedInstanceState == null ) {
			startUrl = url;
		} else {
			webView.restoreState( savedInstanceState );
			startUrl = webView.getUrl();
		}
		webView.loadUrl( WebUrls.withAppToken( startUrl ) );

		// Guarda uma tarefa para validar o tempo de carregamento da página
		timeoutTask = this::checkLoadTimeout;

		// timeoutTask must be assigned before this call, because showLoading schedules the timeout
		// only when it is non-null. If getActivity() returns null, neither the overlay nor the
		// timeout is set.
		resetLoading();

		return view;
	}

	@CallSuper
	@Override
	public void onDestroyView() {
		// Unsubscribing first stops bus events from reaching the WebView while it is torn down.
		// Loading about:blank replaces the current page.
		EventBus.unsubscribe( this );
		webView.clearCache( false );
		webView.loadUrl( "about:blank" );
		webView.onPause();
		webView.removeAllViews();
		webView.destroyDrawingCache();
		super.onDestroyView();
	}

	/**
	 * Recarrega a página do app (refresh).
	 */
	public void refreshPage() {
		refreshOrRetry();
	}

	/**
	 * Recarrega a URL do app sem recarregar o app.
	 */
	public void reloadUrlOnUi() {
		reloadUrl();
	}

	/**
	 * Volta atra (back).
	 */
	public void goBackOnUi() {
		goBack();
	}

	/**
	 * Salva o estado do WebView.
	 */
	@Override
	public void onSaveInstanceState( @NonNull Bundle outState ) {
		// If the view was never built, nothing is saved.
		if( webView == null ) {
			return;
		}

		webView.saveState( outState );
	}

	public void loadUrl( String newUrl ) {
		loadUrlWithAuth( newUrl, false );
	}

	/**
	 * Carrega a nova URL na WebView.
	 */
	public void loadUrlWithAuth( String newUrl, Boolean hasToken ) {
		resetLoading();
		// hasToken is unboxed, so it must not be null. loadUrl always passes false.
		webView.loadUrl( hasToken ? WebUrls.withAppToken( newUrl ) : newUrl );
	}

	/**
	 * Envia o resultado de um pagamento com Google Pay.
	 */
	public void sendGPayResult( String orderData ) {
		// O valor é passado como literal JavaScript escapado.
		String argument = JSONObject.quote( orderData );

		// KitKat and later evaluate the call directly, while older versions run it as a
		// javascript: URL. Either way the result is ignored. For orderData a"b the script is
		// gpayResult("a\"b").
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
			webView.evaluateJavascript( "gpayResult(" + argument + ")", null );
		} else {
			webView.loadUrl( "javascript:gpayResult(" + argument + ")" );
		}
	}

	public void showErrorView() {
		webView.setVisibility( View.INVISIBLE );
		errorView.setVisibility( View.VISIBLE );
	}

	/**
	 * Esconde a tela de erro e recarrega a página.
	 */
	private void onRetryClick( View v ) {
		hideErrorView();
		reloadCurrentUrl();
	}

	public void hideErrorView() {
		errorView.setVisibility( View.GONE );
	}

	/**
	 * Remove a tela de carregamento caso a página
	 * não tenha carregado em 25 segundos.
	 */
	private void checkLoadTimeout() {
		try {
			// The load counts as stalled if, after 25 s, progress is still at most 50 and the
			// overlay is still visible. Any exception is swallowed.
			if( progressBar.getProgress() <= 50 &&
					loadingContainer.getVisibility() == View.VISIBLE ) {
				webView.stopLoading();
				hideLoadingOnUi();
				showErrorView();
			}
		} catch( Exception ignored ) {}
	}

	/**
	 * Can be called from any thread, because the work is posted to the UI thread. If getActivity()
	 * returns null, nothing happens, and the timeout is not removed either.
	 */
	public void hideLoadingOnUi() {
		Activity activity = getActivity();

		if( activity != null ) {
			activity.runOnUiThread( this::hideLoadingViews );
		}
	}

	public void resetLoading() {
		setLoading( false );
	}

	/**
	 * Remove a tela de carregamento.
	 */
	private void hideLoadingViews() {
		loadingContainer.setVisibility( View.GONE );
		loadingView.setVisibility( View.GONE );

		if( timeoutTask != null ) {
			// Cancels the pending timeout so that a page which finished loading is not later shown
			// as an error.
			webView.removeCallbacks( timeoutTask );
		}
	}

	/**
	 * Mostra a tela de carregamento se necessário.
	 */
	public void setLoading( boolean skipTimeout ) {
		Activity activity = getActivity();

		if( activity != null ) {
			activity.runOnUiThread( () -> showLoading( skipTimeout ) );
		}
	}

	/**
	 * Mostra a tela de carregamento.
	 */
	private void showLoading( boolean skipTimeout ) {
		// With skipTimeout true, the overlay is shown but no timeout is scheduled. Otherwise a 25
		// * 1000 = 25000 ms timeout is posted. Repeated posts share one Runnable, so a single
		// removeCallbacks clears them all.
		if( !skipTimeout && timeoutTask != null ) {
			webView.postDelayed( timeoutTask, 25 * 1000 );
		}

		// Progress restarts at 0, so the timeout fires unless onProgressChanged moves it above 50.
		progressBar.setProgress( 0 );

		loadingView.setVisibility( View.VISIBLE );
		loadingContainer.setVisibility( View.VISIBLE );
	}

	/**
	 * Recarrega a partir da URL original no modo loyalty,
	 * ou recarrega a página atual caso contrário.
	 */
	private void refreshOrRetry() {
		resetLoading();

		if( loyaltyMode ) {
			loadUrlOptionalAuth( true );
		} else {
			reloadCurrentUrl();
		}
	}

	/**
	 * Recarrega a página que está na memória.
	 */
	private void reloadCurrentUrl() {
		resetLoading();

		try {
			// If building the URL throws, for example before any page has a URL, the original url
			// is loaded with the token instead.
			webView.loadUrl( WebUrls.withAppToken( webView.getUrl() ) );
		} catch( Exception ex ) {
			loadUrlOptionalAuth( true );
		}
	}

	/**
	 * Recarrega a partir da URL original.
	 */
	private void reloadUrl() {
		resetLoading();

		webView.loadUrl( WebUrls.withAppToken( url ) );
	}

	/**
	 * Recarrega a partir da URL original.
	 */
	public void reloadWithAuth() {
		loadUrlOptionalAuth( true );
	}

	/**
	 * Recarrega a partir da URL original.
	 */
	public void loadUrlOptionalAuth( Boolean hasToken ) {
		// hasToken is unboxed and must not be null.
		if( hasToken ) {
			webView.loadUrl( WebUrls.withAppToken( url ) );
		} else {
			webView.loadUrl( url );
		}
	}

	/**
	 * Volta atrás pela Activity.
	 */
	private void goBack() {
		getActivity().onBackPressed();
	}

	/**
	 * Volta atra (back).
	 */
	private void onGoBackRequest( Object event ) {
		Activity activity = getActivity();

		if( activity != null ) {
			activity.runOnUiThread( this::goBackOnUi );
		}
	}

	/**
	 * Recarrega a URL original do WebView.
	 */
	private void onReloadEvent( Object event ) {
		Activity activity = getActivity();

		if( activity != null ) {
			activity.runOnUiThread( this::reloadUrlOnUi );
		}
	}

	/**
	 * Atualiza a página atual do app (refresh).
	 */
	private void onRefreshEvent( Object event ) {
		Activity activity = getActivity();

		if( activity != null ) {
			activity.runOnUiThread( this::refreshPage );
		}
	}

	/**
	 * Mostra a tela de carregamento.
	 */
	private void onShowLoadingRequest( Object event ) {
		setLoading( false );
	}

	/**
	 * Força o sumiço de uma eventual tela de loading.
	 */
	private void onHideLoadingRequest( Object event ) {
		hideLoadingOnUi();
	}

	private void clearCacheAndReload( Object event ) {
		webView.clearCache( true );
		webView.reload();
	}

	public class ViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading( WebView view, String url ) {
			// Bloqueia a navegação caso a URL não pertença ao app.
			if( !WebUrls.isInternalUrl( url ) ) {
				// Returning true cancels the navigation, and nothing here opens the URL elsewhere.
				return true;
			}

			// Carrega a página dentro do webview caso contrário.
			resetLoading();

			return false;
		}

		@Override
		public void onPageFinished( WebView view, String url ) {
			// The overlay is always hidden when a page finishes. The WebView becomes visible again
			// only if no error was recorded for this load.
			hideLoadingOnUi();

			if( !hasPageError ) {
				webView.setVisibility( View.VISIBLE );
			}

			urlRequested = false;
		}

		@Override
		public void onPageStarted( WebView view, String url, Bitmap favicon ) {
			// A new load restarts the pending timeout. Clearing hasPageError lets onPageFinished
			// show the page unless an error arrives during this load.
			if( timeoutTask != null ) {
				webView.removeCallbacks( timeoutTask );
				webView.postDelayed( timeoutTask, 25 * 1000 );
			}

			hasPageError = false;
		}

		@Override
		public void onReceivedError( WebView view, int errorCode,
				String description, String failingUrl ) {
			if( urlRequested ) {
				reloadWithAuth();
				urlRequested = false;
			} else {
				// The flag keeps the WebView hidden behind the error view when onPageFinished
				// runs.
				hasPageError = true;
				showErrorView();
			}
		}

		@Override
		public void onReceivedHttpError( WebView view, WebResourceRequest request,
				WebResourceResponse errorResponse ) {

			if( urlRequested ) {
				reloadWithAuth();
				urlRequested = false;
			}
		}

		@Override
		public void onReceivedSslError( WebView view, SslErrorHandler handler, SslError error ) {
			// Certificate errors always cancel the load and show the error view.
			handler.cancel();
			hideLoadingOnUi();
			showErrorView();
		}
	}

	public class ChromeClient extends WebChromeClient {

		@RequiresApi( api = Build.VERSION_CODES.JELLY_BEAN_MR1 )
		@Override
		public boolean onJsAlert( WebView view, String url, String message, final JsResult result ) {
			// Page alerts become native dialogs. result.confirm runs on any dismissal, so the page
			// script resumes however the dialog closes. Returning true stops WebView from showing
			// its own dialog.
			new AlertDialog.Builder( getContext() )
					.setMessage( message )
					.setPositiveButton( "Ok", ( dialog, which ) -> dialog.dismiss() )
					.setOnDismissListener( ( dialog ) -> result.confirm() )
					.show();

			return true;
		}

		@Override
		public void onProgressChanged( WebView view, int newProgress ) {
			// At 100 the overlay is hidden. Below that the bar is updated, animated on N and
			// later. Passing 50 also prevents the timeout error.
			if( newProgress >= 100 ) {
				hideLoadingOnUi();
			} else {
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
					progressBar.setProgress( newProgress, true );
				} else {
					progressBar.setProgress( newProgress );
				}
			}
		}
	}

	private void removePopup( Fragment fragment ) {
		// Popup state is cleared before the removal is committed.
		MainActivity.currentPopup = null;
		MainActivity.popupShowing = false;

		getFragmentManager().beginTransaction().remove( fragment ).commit();
	}

	@Override
	public void onReset() {}

	/**
	 * Indica se a tela consegue voltar atrás no WebView.
	 * Possui o objetivo de interceptar o botão {@code back}.
	 */
	@Override
	public boolean handleBack() {
		// The checks run in this order, and the first match decides the result.
		if( backDisabled ) {
			return false;
		} else if( popup && !popupCloseable ) {
			// Removes MainActivity.currentPopup, which must be a non-null Fragment; it need not be
			// this fragment.
			final Fragment fragment = (Fragment) MainActivity.currentPopup;

			if( fragment.getView() != null ) {
				// If the popup has a view, it fades to transparent and is removed when the
				// animation ends. Without a view, it is removed at once.
				fragment.getView().animate().alpha( 0 ).withEndAction( () -> removePopup( fragment ) );
			} else {
				MainActivity.currentPopup = null;
				MainActivity.popupShowing = false;
				getFragmentManager().beginTransaction().remove( fragment ).commit();
			}

			return true;
		} else if( hasHeader && closeRequested ) {
			return false;
		} else if( progressBar.isShown() ) {
			// Ignora o back enquanto a barra de progresso do webview estiver visível.
			return true;
		} else if( webView.canGoBack() ) {
			// Shows the overlay and starts a new timeout before stepping back in history.
			resetLoading();
			webView.goBack();
			return true;
		} else if( popupCloseable ) {
			return true;
		} else {
			return false;
		}
	}
}
