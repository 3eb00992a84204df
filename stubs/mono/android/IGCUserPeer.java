// Stand-in for Xamarin.Android's mono.android.IGCUserPeer (the Mono runtime is not part of this
// project): the interface through which Mono's GC bridge keeps a peer's Java references alive.
package mono.android;

public interface IGCUserPeer {
	void monodroidAddReference (java.lang.Object obj);
	void monodroidClearReferences ();
}
