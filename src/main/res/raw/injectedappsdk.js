// Page side of the app SDK: forwards a page's UAF calls to the app's NNLAppSdk interface, which
// answers by calling the named callback function of the page with (status, message).
(function () {
    if (window.nnlAppSdk || typeof NNLAppSdk === 'undefined') {
        return;
    }
    var callbacks = 0;
    function register(fn) {
        var name = '__nnlAppSdkCallback' + (callbacks++);
        window[name] = function (status, message) {
            delete window[name];
            fn(status, message);
        };
        return name;
    }
    window.nnlAppSdk = {
        initOperation: function (operation, rpData, done) {
            NNLAppSdk.initOperation(operation, JSON.stringify(rpData || {}), register(done));
        },
        process: function (rpData, message, done) {
            NNLAppSdk.process(JSON.stringify(rpData || {}), message, register(done));
        },
        notifyResponse: function (response, done) {
            NNLAppSdk.notifyResponse(response, register(done));
        },
        deleteSession: function () {
            NNLAppSdk.deleteSession();
        }
    };
})();
