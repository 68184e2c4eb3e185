// The page side of the ec JS bridge, served to every page by file name (ECWebClientDecorator).
// A call prompts "EpointJSBridgeURL://<api>:<port>/<method>?<json>"; the native side answers
// through JSBridge._handleMessageFromNative({responseId, responseData}).
var JSBridge = {
    port: 1000,
    callbacks: {},
    call: function (api, method, params, callback) {
        var port = String(++this.port);
        this.callbacks[port] = callback;
        return prompt("EpointJSBridgeURL://" + api + ":" + port + "/" + method + "?" + JSON.stringify(params || {}));
    },
    _handleMessageFromNative: function (message) {
        var answer = typeof message === "string" ? JSON.parse(message) : message;
        var callback = this.callbacks[answer.responseId];
        if (callback) callback(answer.responseData);
    }
};
