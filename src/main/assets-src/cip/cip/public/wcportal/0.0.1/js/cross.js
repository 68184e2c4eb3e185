// The pages' side of the container's bridge: cross.exec(service, action, args, done) calls a
// native plugin; the container answers through cross.callback(id, status, message).
var cross = {
    seq: 0,
    done: {},
    exec: function (service, action, args, done) {
        var id = "cb" + (++cross.seq);
        cross.done[id] = done;
        crossNative.exec(service, action, id, JSON.stringify(args || {}));
    },
    callback: function (id, status, message) {
        var done = cross.done[id];
        if (done) done(status, message);
    }
};
function show(id, text) {
    document.getElementById(id).textContent = text;
}
function names(list) {
    return (list || []).map(function (s) { return s.name; }).join("  ");
}
