#!/usr/bin/env python3
"""Stand-in for the app's platform server (it can't be had): a small working HTTP server on
127.0.0.1, Python 3 standard library only. It answers the endpoints that the start chain and the
account login call, from its own data in data.json beside it (apps and their start parameters,
accounts with passwords, the tab list), in the envelope the app parses:
{"status": {"code": 200, "text": ""}, "custom": {...}} (1 or 200 is success).

Form posts carry their payload as one JSON string in the field "params". Tokens that it issues
are kept in memory and checked on the calls that need a signed-in user (user info, password check).
Values "{base}" in data.json become http://<host:port> of the request.

    python3 stubs/server/server.py --port 18765
"""
import argparse
import email.parser
import hashlib
import json
import os
import secrets
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json')


class Store:
    def __init__(self, path):
        with open(path, encoding='utf-8') as f:
            self.data = json.load(f)
        self.tokens = {}    # access_token -> (loginid, expires_at)
        self.refresh = {}   # refresh_token -> loginid
        self.lock = threading.Lock()

    def msg(self, key):
        return self.data['messages'][key]

    def account(self, loginid):
        for a in self.data['accounts']:
            if a['loginid'] == loginid:
                return a
        return None

    def password_ok(self, account, given):
        # the app sends the password as is, or MD5-hashed (encrypttype "1")
        plain = account['password']
        return given in (plain, hashlib.md5(plain.encode('utf-8')).hexdigest(),
                         hashlib.md5(plain.encode('utf-8')).hexdigest().upper())

    def issue(self, loginid):
        seconds = int(self.data.get('token_seconds', 3600))
        access, refresh = secrets.token_hex(16), secrets.token_hex(16)
        with self.lock:
            self.tokens[access] = (loginid, time.time() + seconds)
            self.refresh[refresh] = loginid
        return {'access_token': access, 'refresh_token': refresh, 'expires_in': seconds,
                'token_type': 'bearer'}

    def user_of(self, access):
        with self.lock:
            entry = self.tokens.get(access)
        if not entry or entry[1] < time.time():
            return None
        return self.account(entry[0])


def ok(custom):
    return {'status': {'code': 200, 'text': ''}, 'custom': custom}


def fail(code, text):
    # no "custom" at all: the app's converter reads a JSON null there as a broken body
    return {'status': {'code': code, 'text': text}}


def public_user(a):
    return {k: v for k, v in a.items() if k not in ('password', 'tabs')}


def expand(value, base):
    if isinstance(value, str):
        return value.replace('{base}', base)
    if isinstance(value, dict):
        return {k: expand(v, base) for k, v in value.items()}
    if isinstance(value, list):
        return [expand(v, base) for v in value]
    return value


class Handler(BaseHTTPRequestHandler):
    store = None

    def log_message(self, fmt, *args):
        pass

    def send_json(self, obj, code=200):
        body = json.dumps(obj, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', 'application/json;charset=UTF-8')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def base(self):
        return 'http://' + (self.headers.get('Host') or '127.0.0.1:%d' % self.server.server_port)

    def token_user(self):
        token = self.bearer()
        return (self.store.user_of(token) if token else None), bool(token)

    def bearer(self):
        # "Bearer <token>"; a signed-out app sends "Bearer " with no token
        parts = (self.headers.get('Authorization') or '').split(None, 1)
        if parts and parts[0].lower() == 'bearer':
            parts = parts[1:]
        return parts[0].strip() if parts else ''

    def do_GET(self):
        path = urlparse(self.path).path
        if path.endswith('/pluginjson/appboot'):
            return self.send_json(self.store.data['appboot'])
        self.send_json(fail(404, 'no such endpoint: ' + path), 404)

    def read_form(self):
        length = int(self.headers.get('Content-Length') or 0)
        raw = self.rfile.read(length)
        ctype = self.headers.get('Content-Type') or ''
        if ctype.startswith('multipart/'):
            msg = email.parser.BytesParser().parsebytes(b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + raw)
            return {part.get_param('name', header='content-disposition'): part.get_payload(decode=True)
                    for part in msg.get_payload() if part.get_filename() is None}
        return {k: v[0] for k, v in parse_qs(raw.decode('utf-8'), keep_blank_values=True).items()}

    def do_POST(self):
        path = urlparse(self.path).path.rstrip('/')
        form = self.read_form()
        text = form.get('params') or '{}'
        if isinstance(text, bytes):
            text = text.decode('utf-8')
        try:
            params = json.loads(text)
        except ValueError:
            params = None  # e.g. SM2-sealed: the app seals the start-parameter request
        for tail, handler in ROUTES:
            if path.endswith('/' + tail):
                if params is None and tail != 'system/appstartparams':
                    return self.send_json(fail(0, self.store.msg('bad_params')))
                return self.send_json(handler(self, params if isinstance(params, dict) else {}))
        self.send_json(fail(404, 'no such endpoint: ' + path), 404)

    # ---- system ----
    def app_start_params(self, params):
        # the app seals these params with its own SM2 key, so the app is known by its client id
        appkey = params.get('appguid') or self.headers.get('clientid') or ''
        app = self.store.data['apps'].get(appkey)
        if app is None:
            return fail(0, self.store.msg('unknown_app'))
        return ok(expand(app, self.base()))

    def tab_list(self, params):
        user, has_token = self.token_user()
        if has_token and user is None:
            return fail(401, self.store.msg('bad_token'))
        tabs = self.store.data['tablist']
        if user is not None and 'tabs' in user:
            tabs = [t for t in tabs if t['tabguid'] in user['tabs']]
        return ok({'tablist': tabs})

    def app_hot_start(self, params):
        user, has_token = self.token_user()
        if has_token and user is None:
            return fail(401, self.store.msg('bad_token'))
        return ok({})

    # ---- login ----
    def app_login(self, params):
        account = self.store.account(params.get('loginid') or params.get('username') or '')
        if account is None:
            return fail(0, self.store.msg('no_account'))
        if not self.store.password_ok(account, params.get('password') or ''):
            return fail(0, self.store.msg('wrong_password'))
        return ok(self.store.issue(account['loginid']))

    def refresh_token(self, params):
        with self.store.lock:
            loginid = self.store.refresh.pop(params.get('refresh_token') or '', None)
        if loginid is None:
            return fail(401, self.store.msg('bad_token'))
        return ok(self.store.issue(loginid))

    def app_logout(self, params):
        with self.store.lock:
            self.store.tokens.pop(self.bearer(), None)
        return ok({})

    def check_login_id(self, params):
        account = self.store.account(params.get('loginid') or '')
        if account is None:
            return fail(0, self.store.msg('no_account'))
        return ok({'loginid': account['loginid'], 'cellphone': account.get('mobile', ''),
                   'cellphonebinding': 1 if account.get('mobile') else 0, 'facebinding': 0})

    def check_password(self, params):
        user, _ = self.token_user()
        if user is None:
            return fail(401, self.store.msg('bad_token'))
        if not self.store.password_ok(user, params.get('password') or ''):
            return fail(0, self.store.msg('wrong_password'))
        return ok({})

    def app_update(self, params):
        # the app compares the release's version with its own and offers the download when newer
        app = self.store.data['apps'].get(params.get('appguid') or '')
        if app is None:
            return fail(0, self.store.msg('unknown_app'))
        return ok(expand(app['release'], self.base()))

    def check_gesture_password(self, params):
        user, _ = self.token_user()
        if user is None:
            return fail(401, self.store.msg('bad_token'))
        return ok({'enablegesturepassword': bool(user.get('gesture_enabled'))})

    # ---- contact ----
    def user_info(self, params):
        user, _ = self.token_user()
        if user is None:
            return fail(401, self.store.msg('bad_token'))
        return ok(public_user(user))


ROUTES = [
    ('system/appstartparams', Handler.app_start_params),
    ('system/tablist', Handler.tab_list),
    ('mobilelogin/apphotstart', Handler.app_hot_start),
    ('mobilelogin/applogin', Handler.app_login),
    ('mobilelogin/refreshtoken', Handler.refresh_token),
    ('mobilelogin/applogout', Handler.app_logout),
    ('mobilelogin/checkloginid', Handler.check_login_id),
    ('mobilelogin/checkpassword', Handler.check_password),
    ('getuserinfo_guid_v8', Handler.user_info),
    ('getuserinfo_guid_v7', Handler.user_info),
    ('update/checkappupdate', Handler.app_update),
    ('update/checkgrayupdate', Handler.app_update),
    ('checkgesturepassword', Handler.check_gesture_password),
]


# ---- part ssomsg: contact and message endpoints (own block) ----
# Users are the accounts of data.json, departments its "ous", messages its "center_messages"
# (each addressed to a userguid, "status" 0 unread / 1 read). Every call needs a valid token.
# Read state, top and no-disturb settings change in memory.

def _ssomsg_user(handler):
    user, _ = handler.token_user()
    return user


def _ssomsg_ou(store, ou):
    children = [o for o in store.data['ous'] if o['parentouguid'] == ou['ouguid']]
    users = [a for a in store.data['accounts'] if a['ouguid'] == ou['ouguid']]
    return dict(ou, haschildou='1' if children else '0', haschilduser='1' if users else '0',
                usercount=str(len(users)))


def _ssomsg_page(items, params):
    index = max(int(params.get('currentpageindex') or 1), 1)
    size = int(params.get('pagesize') or -1)
    return items[(index - 1) * size:index * size] if size > 0 else items


def _ssomsg_needs_user(fn):
    def wrapped(handler, params):
        user = _ssomsg_user(handler)
        if user is None:
            return fail(401, handler.store.msg('bad_token'))
        return fn(handler, params, user)
    return wrapped


@_ssomsg_needs_user
def ou_list_with_user(handler, params, user):
    store, ouguid = handler.store, params.get('ouguid') or ''
    return ok({'oulist': [_ssomsg_ou(store, o) for o in store.data['ous'] if o['parentouguid'] == ouguid],
               'userlist': [public_user(a) for a in store.data['accounts'] if a['ouguid'] == ouguid]})


@_ssomsg_needs_user
def all_parent_ou(handler, params, user):
    ous = {o['ouguid']: o for o in handler.store.data['ous']}
    chain, ou = [], ous.get(params.get('ouguid') or '')
    while ou is not None and len(chain) < 100:
        chain.append(_ssomsg_ou(handler.store, ou))
        ou = ous.get(ou['parentouguid'])
    return ok({'parentoulist': chain})


def _ssomsg_user_detail(key):
    @_ssomsg_needs_user
    def detail(handler, params, user):
        value = params.get(key) or ''
        for a in handler.store.data['accounts']:
            if value and a.get(key) == value:
                return ok(public_user(a))
        return fail(0, handler.store.msg('no_account'))
    return detail


@_ssomsg_needs_user
def search_user(handler, params, user):
    keyword = (params.get('keyword') or '').lower()
    found = [public_user(a) for a in handler.store.data['accounts']
             if any(keyword in str(a.get(k, '')).lower() for k in ('displayname', 'loginid', 'mobile'))]
    return ok({'userlist': _ssomsg_page(found, params), 'usercount': len(found)})


def _ssomsg_messages(store, user):
    return [m for m in store.data['center_messages'] if m['touserguid'] == user['userguid']]


@_ssomsg_needs_user
def first_message_each_type(handler, params, user):
    settings = handler.store.__dict__.setdefault('msg_settings', {})
    latest = {}
    for m in sorted(_ssomsg_messages(handler.store, user), key=lambda m: m['sendtime']):
        latest[m['typeid']] = m
    infolist = []
    for typeid, m in latest.items():
        unread = sum(1 for x in _ssomsg_messages(handler.store, user) if x['typeid'] == typeid and x['status'] == 0)
        extra = settings.get((user['userguid'], typeid), {})
        infolist.append(dict({k: v for k, v in m.items() if k not in ('touserguid', 'status')},
                             tips=unread, istop=extra.get('istop', 0), isenable=extra.get('isenable', 1)))
    return ok({'infolist': sorted(infolist, key=lambda m: m['sendtime'], reverse=True)})


def _ssomsg_message(handler, user, params):
    for m in _ssomsg_messages(handler.store, user):
        if m['messageguid'] == params.get('messageguid'):
            return m
    return None


@_ssomsg_needs_user
def set_message_status(handler, params, user):
    m = _ssomsg_message(handler, user, params)
    if m is None:
        return fail(0, handler.store.msg('no_message'))
    m['status'] = int(params.get('status', 1))
    return ok({})


@_ssomsg_needs_user
def get_message_status(handler, params, user):
    m = _ssomsg_message(handler, user, params)
    if m is None:
        return fail(0, handler.store.msg('no_message'))
    return ok({'status': m['status']})


ROUTES += [
    ('address_getoulistwithuser_v7', ou_list_with_user),
    ('address_getallparentou_v7', all_parent_ou),
    ('address_getuserdetail_v7', _ssomsg_user_detail('userguid')),
    ('address_getuserdetail_seqid_v7', _ssomsg_user_detail('sequenceid')),
    ('address_searchuserbycondition_v7', search_user),
    ('listfirstmessageeachtype_v7', first_message_each_type),
    ('setstatus_v7', set_message_status),
    ('getstatus_v7', get_message_status),
]
# ---- end of part ssomsg ----


# ---- part workarea: CST home (areas, weather, reminders) and login (SMS code, mobile check) ----
# Areas are data.json's "cst_areas" (province > city > county), weather its "cst_weather" by area
# code, the default area "cst_default_area", reminders "cst_reminders" (userguid, "read").
# An SMS login code is kept in memory per mobile, and another is refused within 60 s.
# These calls post a JSON body {"params": {...}} (or the form field "params").

_workarea_read_form = Handler.read_form


def _workarea_json_body(handler):
    if (handler.headers.get('Content-Type') or '').startswith('application/json'):
        raw = handler.rfile.read(int(handler.headers.get('Content-Length') or 0)) or b'{}'
        try:
            body = json.loads(raw.decode('utf-8'))
        except ValueError:
            return {'params': 'not json'}
        return {'params': json.dumps(body.get('params', body) if isinstance(body, dict) else body)}
    return _workarea_read_form(handler)


Handler.read_form = _workarea_json_body
_workarea_sms = {}  # mobile -> (code, sent_at)


def area_list(handler, params):
    return ok({'provinceArea': handler.store.data['cst_areas']})


def _workarea_area_name(store, code):
    for p in store.data['cst_areas']:
        for c in p.get('cityarea') or []:
            if c['city_areacode'] == code:
                return c['city_areaname']
            for k in c.get('countyarea') or []:
                if k['county_areacode'] == code:
                    return k['county_areaname']
    return None


def _workarea_weather(store, code):
    name = _workarea_area_name(store, code)
    weather = store.data['cst_weather'].get(code)
    if name is None or weather is None:
        return {}  # the area is unknown here: no weather
    return dict(weather, areacode=code, areaname=name)


def weather(handler, params):
    code = params.get('areaCode') or ''
    if not code:
        return fail(400, handler.store.msg('cst_no_area'))
    return ok(_workarea_weather(handler.store, code))


def area_and_weather(handler, params):
    return ok(_workarea_weather(handler.store, handler.store.data['cst_default_area']))


def has_remind_message(handler, params):
    user, _ = handler.token_user()
    if user is None:
        return fail(401, handler.store.msg('bad_token'))
    unread = [r for r in handler.store.data['cst_reminders'] if r['userguid'] == user['userguid'] and not r['read']]
    return ok({'count': len(unread)})


def _workarea_account_by_mobile(store, mobile, usertype):
    for a in store.data['accounts']:
        if a.get('mobile') == mobile and a.get('usertype', 'P') == usertype:
            return a
    return None


def check_mobile(handler, params):
    mobile = params.get('mobile') or ''
    if _workarea_account_by_mobile(handler.store, mobile, params.get('usertype') or 'P') is None:
        return fail(404, handler.store.msg('cst_mobile_unknown'))
    return ok({'mobile': mobile})


def send_sms_code(handler, params):
    mobile = params.get('mobile') or ''
    if len(mobile) != 11 or not mobile.isdigit():
        return fail(400, handler.store.msg('cst_bad_mobile'))
    if not any(a.get('mobile') == mobile for a in handler.store.data['accounts']):
        return fail(404, handler.store.msg('cst_mobile_unknown'))
    with handler.store.lock:
        last = _workarea_sms.get(mobile)
        if last and time.time() - last[1] < 60:
            return fail(429, handler.store.msg('cst_sms_too_soon'))
        code = '%06d' % secrets.randbelow(1000000)
        _workarea_sms[mobile] = (code, time.time())
    return ok({'mobile': mobile, 'smstype': params.get('smstype') or ''})


ROUTES += [
    ('getarealist/v1', area_list),
    ('getweather/v1', weather),
    ('getareaandweather/v1', area_and_weather),
    ('hasremindmsg/v1', has_remind_message),
    ('oauth2mem/checkmobile', check_mobile),
    ('oauth2mem/sendmemmessagecode', send_sms_code),
]
# ---- end of part workarea ----


# ---- part ejs: mini-programs (applets), their cards and packages ----
# Applets are data.json's "ejs_applets" by appid, cards its "ejs_cards"; each names a folder of
# its own under stubs/server/ (its "package"), whose plugin.json gives the version. The package
# that the app downloads is that folder zipped, its MD5 given in the detail; the icon is a PNG of
# one colour (the record's "color"). "editions" lists what may be asked: "1" release, "0" test.

import io
import struct
import zipfile
import zlib

_ejs_get = Handler.do_GET


def _ejs_package_dir(record):
    return os.path.join(os.path.dirname(DATA), record['package'])


def _ejs_zip(record):
    out = io.BytesIO()
    folder = _ejs_package_dir(record)
    with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as z:
        for root, _, files in sorted(os.walk(folder)):
            for name in sorted(files):
                path = os.path.join(root, name)
                info = zipfile.ZipInfo(os.path.relpath(path, folder).replace(os.sep, '/'), (1980, 1, 1, 0, 0, 0))
                info.compress_type = zipfile.ZIP_DEFLATED
                with open(path, 'rb') as f:
                    z.writestr(info, f.read())
    return out.getvalue()


def _ejs_png(color, size=96):
    rgb = bytes.fromhex(color.lstrip('#'))
    raw = b''.join(b'\0' + rgb * size for _ in range(size))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def _ejs_find(store, key, appkey):
    for record in store.data[key].values():
        if appkey in (record['appid'], record.get('appkeyalias')):
            return record
    return None


def _ejs_do_get(handler):
    parts = urlparse(handler.path).path.strip('/').split('/')
    if len(parts) == 3 and parts[0] == 'ejs' and parts[1] in ('package', 'icon'):
        appid, ext = os.path.splitext(parts[2])
        record = handler.store.data['ejs_applets'].get(appid) or handler.store.data['ejs_cards'].get(appid)
        if record is not None:
            body, ctype = (_ejs_zip(record), 'application/zip') if parts[1] == 'package' else (_ejs_png(record['color']), 'image/png')
            handler.send_response(200)
            handler.send_header('Content-Type', ctype)
            handler.send_header('Content-Length', str(len(body)))
            handler.end_headers()
            handler.wfile.write(body)
            return
    _ejs_get(handler)


Handler.do_GET = _ejs_do_get


def _ejs_detail(handler, params, key):
    record = _ejs_find(handler.store, key, params.get('appkey') or '')
    edition = str(params.get('editiontype', 1))
    if record is None or edition not in record['editions']:
        return fail(0, 'no such mini-program: %s (edition %s)' % (params.get('appkey'), edition))
    with open(os.path.join(_ejs_package_dir(record), 'plugin.json'), encoding='utf-8') as f:
        version = json.load(f)['version']
    base = handler.base()
    detail = {k: v for k, v in record.items() if k not in ('package', 'editions', 'color')}
    detail.update(version=version, downloadurl='%s/ejs/package/%s.zip' % (base, record['appid']),
                  md5=hashlib.md5(_ejs_zip(record)).hexdigest(), icon='%s/ejs/icon/%s.png' % (base, record['appid']))
    return ok(detail)


def mp_detail(handler, params):
    return _ejs_detail(handler, params, 'ejs_applets')


def card_mp_detail(handler, params):
    return _ejs_detail(handler, params, 'ejs_cards')


def application_detail(handler, params):
    # an applet is an application of the app center: by its appguid, or by its appkey
    guid = params.get('applicationguid')
    record = None
    for r in handler.store.data['ejs_applets'].values():
        if (guid and r['appguid'] == guid) or (not guid and params.get('appkey') in (r['appid'], r.get('appkeyalias'))):
            record = r
    if record is None:
        return fail(0, 'no such application')
    return ok({'applicationguid': record['appguid'], 'appkey': record['appid'], 'applicationname': record['name'],
               'imgurl': '%s/ejs/icon/%s.png' % (handler.base(), record['appid']),
               'source': record['source'], 'applicationdesc': record['des']})


ROUTES += [
    ('mp/getmpdetail', mp_detail),
    ('mp/getcardmpdetail', card_mp_detail),
    ('appcenter/getapplicationdetail', application_detail),
]
# ---- end of part ejs ----


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument('--port', type=int, default=18765)
    ap.add_argument('--data', default=DATA)
    args = ap.parse_args()
    Handler.store = Store(args.data)
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    print('server stand-in on http://127.0.0.1:%d/' % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
