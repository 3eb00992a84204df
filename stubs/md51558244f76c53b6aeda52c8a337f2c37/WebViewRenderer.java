// Stand-in for the Java peer of a Xamarin.Forms renderer base (Xamarin.Forms is a NuGet package, not
// part of this project): a ViewGroup with the three View constructors that the renderers in
// md52a387b1bd8819cf8f250049e39851966 call; the managed renderer behind it draws the content.
package md51558244f76c53b6aeda52c8a337f2c37;

public class WebViewRenderer
	extends ViewRenderer_2
{
	public WebViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
	}

	public WebViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
	}

	public WebViewRenderer (android.content.Context context)
	{
		super (context);
	}
}
