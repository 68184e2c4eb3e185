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
import base64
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
        self.revoked = {}   # access_token -> (loginid, expires_at) of a session that the server ended
        self.lock = threading.Lock()

    def msg(self, key):
        return self.data['messages'][key]

    def account(self, loginid):
        for a in self.data['accounts']:
            if a['loginid'] == loginid:
                return a
        return None

    def password_ok(self, account, given):
        # the app sends the password as is, MD5-hashed (encrypttype "1"), or sealed with the SM2
        # public key that the start parameters give (any other encrypttype)
        # (a password changed to an MD5-hashed one is kept as that hash, "password_md5")
        digest = account.get('password_md5') or hashlib.md5(account['password'].encode('utf-8')).hexdigest()
        opened = sm2_decrypt(self.data['wpl_sm2_private_key'], given)
        return any(g is not None and (g == account.get('password') or g.lower() == digest
                                      or hashlib.md5(g.encode('utf-8')).hexdigest() == digest) for g in (given, opened))

    def set_password(self, account, given, keep=''):
        # the new password as sent: SM2-sealed, MD5-hashed (32 hex digits) or plain; the account's
        # sessions but the one that changed it (keep) end (their tokens answer as revoked)
        new = sm2_decrypt(self.data['wpl_sm2_private_key'], given) or given
        hashed = len(new) == 32 and all(c in '0123456789abcdefABCDEF' for c in new)
        account['password'], account['password_md5'] = (None, new.lower()) if hashed else (new, None)
        with self.lock:
            for token, entry in list(self.tokens.items()):
                if entry[0] == account['loginid'] and token != keep:
                    self.revoked[token] = self.tokens.pop(token)

    def issue(self, loginid):
        seconds = int(self.account(loginid).get('token_seconds') or self.data.get('token_seconds', 3600))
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
    # every field that the app reads from a user info, the server's defaults where the account has none
    return dict(Handler.store.data['user_info_defaults'], **{k: v for k, v in a.items()
                                                           if k not in ('password', 'password_md5', 'tabs', 'token_seconds', 'gesture', 'gesture_left')})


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
            self.files = {part.get_filename(): part.get_payload(decode=True) for part in msg.get_payload() if part.get_filename()}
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
        token = self.bearer()
        with self.store.lock:
            entry, revoked = self.store.tokens.get(token), token in self.store.revoked
        if revoked and not path.endswith('/applogout'):  # the server ended this session (e.g. the password changed elsewhere): kicked out; its logout goes through
            return self.send_json(fail(417, self.store.msg('kicked')), 417)
        if entry and entry[1] < time.time() and not path.endswith('/refreshtoken'):  # expired: the app refreshes it
            return self.send_json(fail(403, self.store.msg('bad_token')), 403)
        for tail, handler in ROUTES:
            if path.endswith('/' + tail):
                if params is None and tail != 'system/appstartparams':
                    return self.send_json(fail(0, self.store.msg('bad_params')))
                answer = handler(self, params if isinstance(params, dict) else {})
                return self.send_json(*answer) if isinstance(answer, tuple) else self.send_json(answer)  # (body, HTTP code)
        self.send_json(fail(404, 'no such endpoint: ' + path), 404)

    # ---- system ----
    def app_start_params(self, params):
        # the app seals these params with its own SM2 key; its key also travels in the MobileFrame-Info
        # header (base64 JSON)
        try:
            frame = json.loads(base64.b64decode(self.headers.get('MobileFrame-Info') or '').decode('utf-8') or '{}')
        except ValueError:
            frame = {}
        appkey = params.get('appguid') or frame.get('appkey') or ''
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
            self.store.revoked.pop(self.bearer(), None)  # a session that the server ended is forgotten too (the kicked-out app logs out)
        return ok({})

    def check_login_id(self, params):
        account = self.store.account(params.get('loginid') or '')
        if account is None:
            return fail(0, self.store.msg('no_account'))
        return ok(dict(self.store.data['admin_contact'], loginid=account['loginid'], cellphone=account.get('mobile', ''),
                       cellphonebinding=1 if account.get('mobile') else 0, facebinding=0))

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
        release = expand(app['release'], self.base())
        # the MD5 of the package that its downloadurl gives (made below), which the app checks after the download
        release['md5'] = hashlib.md5(_srv_package(release['version'])).hexdigest()
        return ok(release)

    def check_gesture_password(self, params):
        # the pattern uploaded (uploadgesturepassword) against the one drawn; "failcode" is the
        # tries left, and a right one gives them all back
        user, _ = self.token_user()
        if user is None:
            return fail(401, self.store.msg('bad_token'))
        tries = self.store.data['gesture_tries']
        if user.get('gesture') and user['gesture'] == params.get('gesturepassword'):
            user['gesture_left'] = tries
            return ok({'calibratesuccess': 1, 'failcode': tries, 'message': ''})
        user['gesture_left'] = max(user.get('gesture_left', tries) - 1, 0)
        return ok({'calibratesuccess': 0, 'failcode': user['gesture_left'],
                   'message': self.store.msg('gesture_wrong') % user['gesture_left']})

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


# ---- contact and message endpoints ----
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
# ---- end of contact and message endpoints ----


# ---- CST home (areas, weather, reminders), login (SMS code, mobile check), SQ login and home ----
# Areas are data.json's "cst_areas" (province > city > county), weather its "cst_weather" by area
# code, the default area "cst_default_area", reminders "cst_reminders" (userguid, "read").
# An SMS login code is kept in memory per mobile, and another is refused within 60 s.
# SQ login takes a password or that SMS code; SQ home's notices are "sq_infos" by column, its
# services "sq_services" by area, the agreement pages "sq_protocols".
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


def _workarea_account_by_key(store, key, usertype):
    # a person names his account by its mobile, a legal person by its mobile or ID number
    return _workarea_account_by_mobile(store, key, usertype) or next(
        (a for a in store.data['accounts'] if key and a.get('idnum') == key and a.get('usertype', 'P') == usertype), None)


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
    print('sms %s %s' % (mobile, code), flush=True)  # the SMS gateway: the code goes to the mobile
    return ok({'mobile': mobile, 'smstype': params.get('smstype') or ''})


def sq_login(handler, params):
    # loadtype "0": account (login id or mobile) and password; otherwise mobile and the SMS code
    # that sendmemmessagecode gave out, good once
    name = params.get('username') or ''
    given = params.get('password') or ''
    if (params.get('loadtype') or '0') == '0':
        account = handler.store.account(name) or _workarea_account_by_key(handler.store, name, params.get('usertype') or 'P')
        if account is None:
            return fail(0, handler.store.msg('no_account'))
        if not handler.store.password_ok(account, given):
            return fail(0, handler.store.msg('wrong_password'))
        return ok(handler.store.issue(account['loginid']))
    account = _workarea_account_by_key(handler.store, name, params.get('usertype') or 'P')
    with handler.store.lock:
        sent = _workarea_sms.get(account['mobile']) if account else None
        right = sent is not None and sent[0] == given and time.time() - sent[1] < 600
        if right:
            del _workarea_sms[account['mobile']]
    if not right:
        return fail(0, handler.store.msg('sq_bad_code'))
    return ok(handler.store.issue(account['loginid']))


def sq_login_by_person(handler, params):
    return sq_login(handler, dict(params, loadtype='0', usertype='P'))


def sq_protocol_url(handler, params):
    return ok(handler.store.data['sq_protocols'])


def sq_info_list(handler, params):
    column = params.get('columnnumber') or ''
    infos = [i for i in handler.store.data['sq_infos'] if i['columnnumber'] == column and i['status'] == (params.get('status') or '10')]
    return ok({'infoList': expand(infos, handler.base())})


def sq_first_services(handler, params):
    area = params.get('areacode') or ''
    return ok({'list': expand([s for s in handler.store.data['sq_services'] if s['areacode'] == area], handler.base())})


ROUTES += [
    ('mobileappclient/mobilelogin', sq_login),
    ('smartcitysso/loginByPersonData', sq_login_by_person),
    ('oauth2mem/getprotocolurl', sq_protocol_url),
    ('sqxxfbinforest/getInfoReleaseList', sq_info_list),
    ('appHomepage/getFirstServiceManage', sq_first_services),
    ('getarealist/v1', area_list),
    ('getweather/v1', weather),
    ('getareaandweather/v1', area_and_weather),
    ('hasremindmsg/v1', has_remind_message),
    ('oauth2mem/checkmobile', check_mobile),
    ('oauth2mem/sendmemmessagecode', send_sms_code),
]
# ---- end of CST home and login, SQ login and home ----

# ---- v8 contacts (dimensions, starred users, personal groups, user detail), default
# login OU and phone binding ----
# The address book's one dimension is data.json's "v820_dimensions" over its "ous" and accounts.
# Starred users ("v820_star_users"), personal groups ("v820_contact_groups") and the default
# secondary OU settings ("v820_second_ous") are per userguid and change in memory. A phone
# binding code is kept in memory per user and mobile and is "sent" as a line on stdout.

_v820_sms = {}  # (userguid, mobile) -> code
_v820_sends = {}  # (userguid, mobile) -> the times of the codes sent within data.json's "v820_sms_limit"
_v820_limits = {}  # operationratelimituuid -> (userguid, mobile) held back until the password is given


def _v820_user_row(a):
    return {'userguid': a['userguid'], 'sequenceid': a.get('sequenceid', ''), 'displayname': a['displayname'],
            'title': a.get('title', ''), 'ouguid': a['ouguid'], 'baseouname': a.get('ouname', ''),
            'mobile': a.get('mobile', ''), 'photourl': a.get('photourl', ''), 'photoexist': False}


def _v820_account(store, userguid='', sequenceid=''):
    for a in store.data['accounts']:
        if (userguid and a['userguid'] == userguid) or (sequenceid and a.get('sequenceid') == sequenceid):
            return a
    return None


def _v820_groups(store, user):
    return store.data.setdefault('v820_contact_groups', {}).setdefault(user['userguid'], [])


def _v820_group(store, user, params):
    for g in _v820_groups(store, user):
        if g['groupguid'] == params.get('groupguid'):
            return g
    return None


def _v820_dimension(store, params):
    for d in store.data['v820_dimensions']:
        if d['dimensionguid'] == params.get('dimensionguid'):
            return d
    return None


@_ssomsg_needs_user
def v820_dimension_list(handler, params, user):
    store = handler.store
    return ok({'dimensionslist': [{'title': d['title'], 'dimensiongguid': d['dimensionguid'],
                                   'oulists': [dict(_ssomsg_ou(store, o), ismyou='1' if o['ouguid'] == user['ouguid'] else '0')
                                               for o in store.data['ous'] if o['parentouguid'] == d['rootouguid']]}
                                  for d in store.data['v820_dimensions']]})


@_ssomsg_needs_user
def v820_ou_and_users(handler, params, user):
    store, parent = handler.store, params.get('parentouguid') or ''
    if _v820_dimension(store, params) is None:
        return fail(0, store.msg('v820_no_dimension'))
    return ok({'oulists': [_ssomsg_ou(store, o) for o in store.data['ous'] if o['parentouguid'] == parent],
               'userlist': [_v820_user_row(a) for a in store.data['accounts'] if a['ouguid'] == parent]})


@_ssomsg_needs_user
def v820_user_detail(handler, params, user):
    store = handler.store
    a = _v820_account(store, params.get('userguid') or '', params.get('sequenceid') or '')
    if a is None or (params.get('dimensionguid') and _v820_dimension(store, params) is None):
        return fail(0, store.msg('no_account'))
    groups = [g for g in _v820_groups(store, user) if a['userguid'] in g['members']]
    stars = store.data.setdefault('v820_star_users', {}).get(user['userguid'], [])
    return ok(dict(public_user(a), photoexist=False, isstaruser='1' if a['userguid'] in stars else '0',
                   workinfos=[{'ouname': a.get('ouname', ''), 'baseouname': a.get('ouname', ''), 'title': a.get('title', '')}],
                   grouplist={'groupguids': ','.join(g['groupguid'] for g in groups),
                              'groupnames': ','.join(g['groupname'] for g in groups)}))


@_ssomsg_needs_user
def v820_star_list(handler, params, user):
    stars = handler.store.data.setdefault('v820_star_users', {}).get(user['userguid'], [])
    rows = [_v820_user_row(a) for g in stars for a in [_v820_account(handler.store, g)] if a]
    return ok({'userlist': _ssomsg_page(rows, params)})


def _v820_star_change(add):
    @_ssomsg_needs_user
    def change(handler, params, user):
        store, guid = handler.store, params.get('objectguid') or ''
        if _v820_account(store, guid) is None:
            return fail(0, store.msg('no_account'))
        stars = store.data.setdefault('v820_star_users', {}).setdefault(user['userguid'], [])
        if add and guid not in stars:
            stars.append(guid)
        if not add and guid in stars:
            stars.remove(guid)
        return ok({})
    return change


@_ssomsg_needs_user
def v820_group_list(handler, params, user):
    return ok({'grouplist': [{'groupguid': g['groupguid'], 'groupname': g['groupname'], 'isdefault': g.get('isdefault', '0'),
                              'addresscount': str(len(g['members']))} for g in _v820_groups(handler.store, user)]})


@_ssomsg_needs_user
def v820_group_add(handler, params, user):
    store, name = handler.store, (params.get('groupname') or '').strip()
    groups = _v820_groups(store, user)
    if not name or any(g['groupname'] == name for g in groups):
        return fail(0, store.msg('v820_bad_group_name'))
    group = {'groupguid': 'g-' + secrets.token_hex(4), 'groupname': name, 'isdefault': '0', 'members': []}
    groups.append(group)
    return ok({'groupguid': group['groupguid']})


@_ssomsg_needs_user
def v820_group_edit(handler, params, user):
    store, name = handler.store, (params.get('groupname') or '').strip()
    group = _v820_group(store, user, params)
    if group is None or not name:
        return fail(0, store.msg('v820_bad_group_name'))
    group['groupname'] = name
    return ok({})


@_ssomsg_needs_user
def v820_group_delete(handler, params, user):
    group = _v820_group(handler.store, user, params)
    if group is None or group.get('isdefault') == '1':
        return fail(0, handler.store.msg('v820_bad_group_name'))
    _v820_groups(handler.store, user).remove(group)
    return ok({})


@_ssomsg_needs_user
def v820_group_members(handler, params, user):
    store = handler.store
    group = _v820_group(store, user, params)
    if group is None and params.get('groupguid'):
        return fail(0, store.msg('v820_bad_group_name'))
    keyword = params.get('keyword') or ''
    # no group guid: the members of all the user's groups, each row naming its group
    rows = [{'objectguid': a['userguid'], 'objectname': a['displayname'], 'sequenceid': a.get('sequenceid', ''), 'groupguid': member_group['groupguid'],
             'ouname': a.get('ouname', ''), 'title': a.get('title', ''), 'photourl': a.get('photourl', ''), 'photoexist': False}
            for member_group in ([group] if group else _v820_groups(store, user))
            for g in member_group['members'] for a in [_v820_account(store, g)] if a and keyword in a['displayname']]
    return ok({'userlist': _ssomsg_page(rows, params)})


def _v820_member_change(add):
    @_ssomsg_needs_user
    def change(handler, params, user):
        store = handler.store
        group = _v820_group(store, user, params)
        guids = [g for g in (params.get('objectguid') or '').replace(';', ',').split(',') if g]
        if group is None or not guids or any(_v820_account(store, g) is None for g in guids):
            return fail(0, store.msg('no_account'))
        for g in guids:
            if add and g not in group['members']:
                group['members'].append(g)
            if not add and g in group['members']:
                group['members'].remove(g)
        return ok({})
    return change


@_ssomsg_needs_user
def v820_user_groups(handler, params, user):
    store = handler.store
    if _v820_account(store, params.get('userguid') or '') is None:
        return fail(0, store.msg('no_account'))
    chosen = [g for g in (params.get('selectactivegroupguid') or '').replace(';', ',').split(',') if g]
    for g in _v820_groups(store, user):
        if g['groupguid'] in chosen and params['userguid'] not in g['members']:
            g['members'].append(params['userguid'])
        if g['groupguid'] not in chosen and params['userguid'] in g['members']:
            g['members'].remove(params['userguid'])
    return ok({})


def _v820_second(store, user):
    return store.data.setdefault('v820_second_ous', {}).setdefault(
        user['userguid'], {'isopendefault': '0', 'ous': [user['ouguid']], 'default': ''})


@_ssomsg_needs_user
def v820_default_second_ous(handler, params, user):
    store, setting = handler.store, _v820_second(handler.store, user)
    ous = {o['ouguid']: o for o in store.data['ous']}
    return ok({'isopendefault': setting['isopendefault'],
               'oulist': [{'ouguid': g, 'title': ous[g]['ouname'], 'fullouname': ous[g]['fullouname'],
                           'isdefaultlogin': '1' if g == setting['default'] else '0'} for g in setting['ous'] if g in ous]})


@_ssomsg_needs_user
def v820_update_default_second_ou(handler, params, user):
    setting, guid = _v820_second(handler.store, user), params.get('defaultouguid') or ''
    if guid and guid not in setting['ous']:
        return fail(0, handler.store.msg('v820_not_your_ou'))
    setting['default'], setting['isopendefault'] = guid, '1' if guid else '0'
    return ok({})


@_ssomsg_needs_user
def v820_send_bind_code(handler, params, user):
    mobile = params.get('phonenum') or ''
    if len(mobile) != 11 or not mobile.isdigit():
        return fail(0, handler.store.msg('v820_bad_mobile'))
    limit, now, key = handler.store.data['v820_sms_limit'], time.time(), (user['userguid'], mobile)
    sent = [t for t in _v820_sends.get(key, []) if now - t < limit['seconds']]
    if len(sent) >= limit['sends']:
        uuid = secrets.token_hex(8)
        _v820_limits[uuid] = key
        return {'customverification': json.dumps({'httpstatuscode': 429, 'operationratelimituuid': uuid, 'mode': 'password',
                                                  'msgcontext': handler.store.msg('v820_too_many_codes')})}, 429
    _v820_sends[key] = sent + [now]
    code = '%06d' % secrets.randbelow(1000000)
    _v820_sms[(user['userguid'], mobile)] = code
    print('sms %s %s' % (mobile, code), flush=True)
    return ok({})


@_ssomsg_needs_user
def v820_update_phone(handler, params, user):
    store, mobile = handler.store, params.get('mobile') or ''
    if not store.password_ok(user, params.get('pwd') or ''):
        return fail(0, store.msg('wrong_password'))
    if not mobile or _v820_sms.get((user['userguid'], mobile)) != params.get('verifycode'):
        return fail(0, store.msg('v820_bad_code'))
    del _v820_sms[(user['userguid'], mobile)]
    user['mobile'] = mobile
    return ok({})


@_ssomsg_needs_user
def v820_rate_limit_validate(handler, params, user):
    key = _v820_limits.get(params.get('operationratelimituuid') or '')
    if key is None or key[0] != user['userguid']:
        return fail(0, handler.store.msg('v820_no_limit'))
    if not handler.store.password_ok(user, params.get('password') or ''):
        return fail(0, handler.store.msg('wrong_password'))
    del _v820_limits[params['operationratelimituuid']]
    _v820_sends.pop(key, None)
    return ok({})


ROUTES += [
    ('address_getdimensionlist_v8', v820_dimension_list),
    ('address_getouanduserlist_dimension_v8', v820_ou_and_users),
    ('address_getuserdetail_dimension_v8', v820_user_detail),
    ('staruser_list_v8', v820_star_list),
    ('staruser_add_v8', _v820_star_change(True)),
    ('staruser_delete_v8', _v820_star_change(False)),
    ('frame_myaddressgrouplist_v8', v820_group_list),
    ('frame_myaddressgroup_add_v7', v820_group_add),
    ('frame_myaddressgroup_edit_v7', v820_group_edit),
    ('frame_myaddressgroup_delete_v7', v820_group_delete),
    ('frame_myaddressbooklist_v7', v820_group_members),
    ('frame_myaddressbook_add_v7', _v820_member_change(True)),
    ('frame_myaddressbook_delete_v7', _v820_member_change(False)),
    ('address_editusergrouplist_v8', v820_user_groups),
    ('user_getdefaultsecondoulist_v8', v820_default_second_ous),
    ('user_updatedefaultsecondou_v8', v820_update_default_second_ou),
    ('personal_sendshellsmsverifycode_mobile_v8', v820_send_bind_code),
    ('personal_updatephonenum_v8', v820_update_phone),
    ('operationratelimit/validate', v820_rate_limit_validate),
]
# ---- end of v8 contacts ----


# ---- ec applet packages (detail, card detail, about, zip download) ----
# Applets are data.json's "ec_applets" (by appkey): the released edition and, under "debug", a
# development edition (editiontype 0). Each edition's "files" are zipped on request with a fixed
# time stamp, so the MD5 that the detail gives is the MD5 of the zip that the download sends.
# The ec engine reads status code 1 as success.
import io
import zipfile

_ec_do_get = Handler.do_GET


def _ec_ok(custom):
    return {'status': {'code': 1, 'text': ''}, 'custom': custom}


def _ec_edition(store, appkey, editiontype):
    applet = store.data['ec_applets'].get(appkey or '')
    if applet is None:
        return None
    return applet.get('debug') if str(editiontype) == '0' else applet


def _ec_zip(edition):
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED) as z:
        for name in sorted(edition['files']):
            z.writestr(zipfile.ZipInfo(name, (2020, 1, 1, 0, 0, 0)), edition['files'][name])
    return buf.getvalue()


def _ec_detail(handler, appkey, editiontype):
    edition = _ec_edition(handler.store, appkey, editiontype)
    if edition is None:
        return None
    detail = {k: v for k, v in edition.items() if k not in ('files', 'debug', 'color')}
    detail['md5'] = hashlib.md5(_ec_zip(edition)).hexdigest()
    if handler.store.data['ec_applets'][appkey].get('color'):  # its icon: a PNG of that colour (the mini-programs' block serves it)
        detail['icon'] = '%s/ejs/icon/%s.png' % (handler.base(), appkey)
    detail['downloadurl'] = '%s/ec/applet/%s/%s/%s.zip' % (handler.base(), appkey, editiontype, edition['version'])
    return detail


def ec_mp_detail(handler, params):
    detail = _ec_detail(handler, params.get('appkey'), params.get('editiontype', 1))
    if detail is None:
        return fail(0, handler.store.msg('ec_no_applet'))
    return _ec_ok(dict(detail, appkeyalias=params.get('appkey')))


def ec_card_detail(handler, params):
    detail = _ec_detail(handler, params.get('appkey'), params.get('editiontype', 1))
    if detail is None or not detail.get('cardname'):
        return fail(0, handler.store.msg('ec_no_applet'))
    return _ec_ok(dict(detail, appkey=params.get('appkey')))


def ec_about(handler, params):
    # the about page asks by the applet's guid, which the applet detail gave it
    guid = params.get('applicationguid') or ''
    for appkey, applet in handler.store.data['ec_applets'].items():
        if applet.get('appguid') == guid:
            return _ec_ok({'applicationguid': guid, 'appguid': guid, 'appkey': appkey,
                           'applicationname': applet['name'], 'applicationdesc': applet.get('desc'),
                           'version': applet['version'], 'imgurl': applet.get('icon'),
                           'source': applet.get('isv'), 'filingnumber': applet.get('filingnumber')})
    return fail(0, handler.store.msg('ec_no_applet'))


def _ec_get(handler):
    parts = urlparse(handler.path).path.strip('/').split('/')
    if len(parts) == 5 and parts[:2] == ['ec', 'applet']:
        edition = _ec_edition(handler.store, parts[2], parts[3])
        if edition is not None and parts[4] == edition['version'] + '.zip':
            body = _ec_zip(edition)
            handler.send_response(200)
            handler.send_header('Content-Type', 'application/zip')
            handler.send_header('Content-Length', str(len(body)))
            handler.end_headers()
            handler.wfile.write(body)
            return
        return handler.send_json(fail(404, handler.store.msg('ec_no_applet')), 404)
    _ec_do_get(handler)


Handler.do_GET = _ec_get
ROUTES += [
    ('mp/getmpdetail', ec_mp_detail),
    ('mp/getcardmpdetail', ec_card_detail),
    ('appcenter/getapplicationdetail', ec_about),
]
# ---- end of ec applet packages ----


# ---- feedback, SMS and device codes, the user's home cards ----
# SMS codes are kept in memory per mobile (printed as "sms <mobile> <code>", the message that a
# phone would get); a checked code gives a one-time ticket for the password reset. A device code is
# kept per signed-in user; the new device's login with it (and the password) makes that device
# trusted and signs it in (see the password login's device binding below). The cards of a portal are data.json's "app_cards"; each user's order is kept per portal.
_app_lock = threading.Lock()
_app_sms = {}       # mobile -> code
_app_tickets = {}   # ticket -> mobile
_app_devices = {}   # loginid -> device code
_app_new = {}       # loginid -> the device that its password login last refused
_app_feedback = []  # (userguid, content)
_app_orders = {}    # (loginid, portalguid) -> [cardguid]


def _app_msg(handler, key):
    return handler.store.data['app_messages'][key]


def _app_by_mobile(store, mobile):
    for a in store.data['accounts']:
        if mobile and a.get('mobile') == mobile:
            return a
    return None


def app_feedback(handler, params):
    user, _ = handler.token_user()
    if user is None:
        return fail(401, handler.store.msg('bad_token'))
    content = (params.get('content') or '').strip()
    if not content:
        return fail(0, _app_msg(handler, 'empty_feedback'))
    with _app_lock:
        _app_feedback.append((user['userguid'], content))
        count = sum(1 for u, _ in _app_feedback if u == user['userguid'])
    return ok({'count': count})


def _app_by_key(store, key):
    # the app asks for a code by the mobile, or by the login id of an account with a bound mobile
    account = _app_by_mobile(store, key) or store.account(key)
    return account if account is not None and account.get('mobile') else None


def app_send_sms(handler, params):
    account = _app_by_key(handler.store, params.get('mobile') or '')
    if account is None:
        return fail(0, _app_msg(handler, 'unbound_mobile'))
    mobile = account['mobile']
    code = '%06d' % secrets.randbelow(1000000)
    with _app_lock:
        _app_sms[mobile] = code
    print('sms %s %s' % (mobile, code), flush=True)
    return ok({'mobile': mobile})


def app_verify_sms(handler, params):
    account = _app_by_key(handler.store, params.get('mobile') or '')
    mobile = account['mobile'] if account else ''
    with _app_lock:
        right = mobile in _app_sms and _app_sms[mobile] == (params.get('smscode') or '')
        if right:
            del _app_sms[mobile]
            ticket = secrets.token_hex(8)
            _app_tickets[ticket] = mobile
    if not right:
        return fail(0, _app_msg(handler, 'wrong_code'))
    return ok({'verifyurl': ticket, 'code': ticket, 'loginid': account['loginid']})


def app_reset_password(handler, params):
    with _app_lock:
        mobile = _app_tickets.pop(params.get('verifyurl') or '', None)
    account = _app_by_mobile(handler.store, mobile)
    if account is None or account['loginid'] != params.get('loginid'):
        return fail(0, _app_msg(handler, 'wrong_code'))
    if len(params.get('newpwd') or '') < 6:
        return fail(0, _app_msg(handler, 'short_password'))
    handler.store.set_password(account, params['newpwd'])
    return ok({})


def app_device_code(handler, params):
    user, _ = handler.token_user()
    if user is None:
        return fail(401, handler.store.msg('bad_token'))
    code = '%06d' % secrets.randbelow(1000000)
    with _app_lock:
        _app_devices[user['loginid']] = code
    return ok({'code': code})


def app_add_by_device_code(handler, params):
    account = handler.store.account(params.get('loginid') or '')
    if account is None:
        return fail(0, handler.store.msg('no_account'))
    if not handler.store.password_ok(account, params.get('password') or ''):
        return fail(0, handler.store.msg('wrong_password'))
    with _app_lock:
        right = _app_devices.get(account['loginid']) == (params.get('devicecode') or '')
        if right:
            del _app_devices[account['loginid']]
            if account['loginid'] in _app_new:
                handler.store.data['app_trusted_devices'][account['loginid']].append(_app_new.pop(account['loginid']))
    if not right:
        return fail(0, _app_msg(handler, 'wrong_device_code'))
    return ok(handler.store.issue(account['loginid']))


def _app_cards(handler, portal):
    cards = handler.store.data['app_cards'].get(portal)
    return None if cards is None else {c['id']: c for c in cards}


def app_operable_cards(handler, params):
    user, _ = handler.token_user()
    if user is None:
        return fail(401, handler.store.msg('bad_token'))
    portal = params.get('portalguid') or ''
    cards = _app_cards(handler, portal)
    if cards is None:
        return fail(0, _app_msg(handler, 'no_portal'))
    with _app_lock:
        order = _app_orders.get((user['loginid'], portal))
    if order is None:
        order = [c['id'] for c in handler.store.data['app_cards'][portal] if c.get('default')]
    return ok({'add': [cards[i] for i in order], 'notadd': [c for i, c in cards.items() if i not in order]})


def app_order_cards(handler, params):
    user, _ = handler.token_user()
    if user is None:
        return fail(401, handler.store.msg('bad_token'))
    portal = params.get('portalguid') or ''
    cards = _app_cards(handler, portal)
    if cards is None:
        return fail(0, _app_msg(handler, 'no_portal'))
    order = [i for i in (params.get('cardguidlist') or '').split(';') if i]
    if any(i not in cards for i in order):
        return fail(0, _app_msg(handler, 'no_card'))
    with _app_lock:
        _app_orders[(user['loginid'], portal)] = order
    return ok({})


ROUTES += [
    ('feedback', app_feedback),
    ('mobilelogin/getsmscode', app_send_sms),
    ('mobilelogin/verifysmscode', app_verify_sms),
    ('mobilelogin/resetpwd', app_reset_password),
    ('mobilelogin/getdevicecode', app_device_code),
    ('mobilelogin/addreliablebydevicecode', app_add_by_device_code),
    ('usercard/getcanoperatecard', app_operable_cards),
    ('usercard/ordermycard', app_order_cards),
]
# ---- end of feedback, SMS and device codes, home cards ----
# ---- the CTID certificate service of the bjca identity check ----
# data.json's "ctid_app_certs" holds the app certificate (base64) that the service hands out for
# each client version; the client checks it against the CTID root in its assets. The client posts
# a plain JSON body and reads {"status": "200", "data": {"cert": ...}}.


def ctid_app_cert(handler, params):
    cert = handler.store.data['ctid_app_certs'].get(params.get('appVersion') or '')
    if cert is None:
        return {'status': '404', 'message': 'no certificate for this client version'}
    return {'status': '200', 'data': {'cert': cert}}


ROUTES += [
    ('idsctid/v3/sdk/cert/getAppCert', ctid_app_cert),
]
# ---- end of the CTID certificate service ----
# ---- third-party authorisation, pushed notices, maintenance notices, SM2 passwords ----
# Third-party apps are data.json's "wpl_auth_apps" (by appkey), notices its "wpl_notices" (each
# for a list of userguids), maintenance notices its "wpl_maintenance". Auth codes, ignored and
# postponed notices and read maintenance notices are kept in memory. The SM2 key pair of the
# login: data.json's "wpl_sm2_private_key", its public key in the start parameters.
_wpl_codes = {}         # authcode -> (appkey, loginid)
_wpl_ignored = set()    # (userguid, messageguid)
_wpl_later = {}         # (userguid, messageguid) -> time it shows again
_wpl_read = set()       # (userguid, maintenance id)


def _wpl_needs_user(fn):
    def wrapped(handler, params):
        user, _ = handler.token_user()
        if user is None:
            return fail(401, handler.store.msg('bad_token'))
        return fn(handler, params, user)
    return wrapped


def app_info_by_appkey(handler, params):
    app = handler.store.data['wpl_auth_apps'].get(params.get('appkey') or '')
    if app is None:
        return fail(0, handler.store.msg('unknown_app'))
    return ok(expand({'appName': app['appname'], 'logoUrl': app['logo']}, handler.base()))


@_wpl_needs_user
def user_auth_code(handler, params, user):
    appkey = params.get('client_id') or params.get('appkey') or ''  # ejs AuthApiCall / app SystemApiCall
    if appkey not in handler.store.data['wpl_auth_apps']:
        return fail(0, handler.store.msg('unknown_app'))
    code = secrets.token_hex(8)
    with handler.store.lock:
        _wpl_codes[code] = (appkey, user['loginid'])
    return ok({'authcode': code})


def user_auth_token(handler, params):
    app = handler.store.data['wpl_auth_apps'].get(params.get('client_id') or '')
    if app is None or app['secret'] != params.get('client_secret'):
        return fail(0, handler.store.msg('unknown_app'))
    with handler.store.lock:
        entry = _wpl_codes.pop(params.get('code') or '', None)
    if entry is None or entry[0] != params.get('client_id'):
        return fail(0, handler.store.msg('bad_auth_code'))
    return ok(dict(handler.store.issue(entry[1]), loginid=entry[1]))


def _wpl_notices(store, user):
    now = time.time()
    return [n for n in store.data['wpl_notices'] if user['userguid'] in n['to']
            and (user['userguid'], n['messageguid']) not in _wpl_ignored
            and _wpl_later.get((user['userguid'], n['messageguid']), 0) <= now]


@_wpl_needs_user
def all_notices(handler, params, user):
    items = [{k: v for k, v in n.items() if k != 'to'} for n in _wpl_notices(handler.store, user)]
    return ok({'infolist': _ssomsg_page(items, params)})


@_wpl_needs_user
def ignore_notice(handler, params, user):
    guids = params.get('messageguids') or []
    if 'all' in guids:
        guids = [n['messageguid'] for n in _wpl_notices(handler.store, user)]
    with handler.store.lock:
        _wpl_ignored.update((user['userguid'], g) for g in guids)
    return ok({})


@_wpl_needs_user
def notice_later(handler, params, user):
    guid = params.get('messageguid') or ''
    if not any(n['messageguid'] == guid for n in _wpl_notices(handler.store, user)):
        return fail(0, handler.store.msg('no_message'))
    with handler.store.lock:
        _wpl_later[(user['userguid'], guid)] = time.time() + 60 * int(params.get('delaymin') or 0)
    return ok({})


@_wpl_needs_user
def maintenance_notices(handler, params, user):
    unread = str(params.get('unread') or '0') == '1'
    items = [m for m in handler.store.data['wpl_maintenance']
             if not (unread and (user['userguid'], m['id']) in _wpl_read)]
    index = max(int(params.get('currentpageindex') or 0), 0)
    size = int(params.get('currentpagesize') or 10)
    return ok({'noticelist': items[index * size:(index + 1) * size], 'total': len(items)})


@_wpl_needs_user
def maintenance_read(handler, params, user):
    known = {m['id'] for m in handler.store.data['wpl_maintenance']}
    with handler.store.lock:
        _wpl_read.update((user['userguid'], g) for g in params.get('guids') or [] if g in known)
    return ok({})


# ---- SM2 decryption (GB/T 32918, curve sm2p256v1, ciphertext C1C3C2) with SM3 (GB/T 32905) ----
_SM2_P = 0xFFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF
_SM2_A = 0xFFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC
_SM2_N = 0xFFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123
_SM2_G = (0x32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7,
          0xBC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0)


def _sm3(msg):
    rotl = lambda x, n: ((x << (n % 32)) | (x >> (32 - n % 32))) & 0xFFFFFFFF
    p0 = lambda x: x ^ rotl(x, 9) ^ rotl(x, 17)
    p1 = lambda x: x ^ rotl(x, 15) ^ rotl(x, 23)
    v = [0x7380166F, 0x4914B2B9, 0x172442D7, 0xDA8A0600, 0xA96F30BC, 0x163138AA, 0xE38DEE4D, 0xB0FB0E4E]
    bits = len(msg) * 8
    msg = msg + b'\x80' + b'\x00' * ((55 - len(msg)) % 64) + bits.to_bytes(8, 'big')
    for i in range(0, len(msg), 64):
        w = [int.from_bytes(msg[i + 4 * j:i + 4 * j + 4], 'big') for j in range(16)]
        for j in range(16, 68):
            w.append(p1(w[j - 16] ^ w[j - 9] ^ rotl(w[j - 3], 15)) ^ rotl(w[j - 13], 7) ^ w[j - 6])
        a, b, c, d, e, f, g, h = v
        for j in range(64):
            t = 0x79CC4519 if j < 16 else 0x7A879D8A
            ss1 = rotl((rotl(a, 12) + e + rotl(t, j)) & 0xFFFFFFFF, 7)
            ss2 = ss1 ^ rotl(a, 12)
            ff = (a ^ b ^ c) if j < 16 else ((a & b) | (a & c) | (b & c))
            gg = (e ^ f ^ g) if j < 16 else ((e & f) | (~e & g))
            tt1 = (ff + d + ss2 + (w[j] ^ w[j + 4])) & 0xFFFFFFFF
            tt2 = (gg + h + ss1 + w[j]) & 0xFFFFFFFF
            a, b, c, d, e, f, g, h = tt1, a, rotl(b, 9), c, p0(tt2), e, rotl(f, 19), g
        v = [x ^ y for x, y in zip(v, (a, b, c, d, e, f, g, h))]
    return b''.join(x.to_bytes(4, 'big') for x in v)


def _sm2_mul(k, point):
    def add(p, q):
        if p is None:
            return q
        if q is None:
            return p
        if p[0] == q[0] and (p[1] + q[1]) % _SM2_P == 0:
            return None
        if p == q:
            s = (3 * p[0] * p[0] + _SM2_A) * pow(2 * p[1], _SM2_P - 2, _SM2_P) % _SM2_P
        else:
            s = (q[1] - p[1]) * pow(q[0] - p[0], _SM2_P - 2, _SM2_P) % _SM2_P
        x = (s * s - p[0] - q[0]) % _SM2_P
        return x, (s * (p[0] - x) - p[1]) % _SM2_P
    result = None
    while k:
        if k & 1:
            result = add(result, point)
        point, k = add(point, point), k >> 1
    return result


def sm2_public_key(private_hex):
    x, y = _sm2_mul(int(private_hex, 16), _SM2_G)
    return '04' + x.to_bytes(32, 'big').hex() + y.to_bytes(32, 'big').hex()


def sm2_decrypt(private_hex, cipher_hex):
    """The plaintext of an SM2 ciphertext C1C3C2 (hex, C1 with or without its 04), or None."""
    try:
        data = bytes.fromhex(cipher_hex if cipher_hex.startswith('04') else '04' + cipher_hex)
    except ValueError:
        return None
    if len(data) < 97:
        return None
    c1 = (int.from_bytes(data[1:33], 'big'), int.from_bytes(data[33:65], 'big'))
    c3, c2 = data[65:97], data[97:]
    shared = _sm2_mul(int(private_hex, 16), c1)
    if shared is None:
        return None
    z = shared[0].to_bytes(32, 'big') + shared[1].to_bytes(32, 'big')
    key = b''.join(_sm3(z + ct.to_bytes(4, 'big')) for ct in range(1, len(c2) // 32 + 2))[:len(c2)]
    plain = bytes(x ^ y for x, y in zip(c2, key))
    if _sm3(z[:32] + plain + z[32:]) != c3:
        return None
    return plain.decode('utf-8', 'replace')


ROUTES += [
    ('system/getappinfobyappkey', app_info_by_appkey),
    ('common/getUserAuthCode', user_auth_code),
    ('common/getUserAuthToken', user_auth_token),
    ('listallnotice_v7', all_notices),
    ('ignorenotice', ignore_notice),
    ('noticelater_v7', notice_later),
    ('helpcenter/help_noticelist', maintenance_notices),
    ('helpcenter/help_visitread', maintenance_read),
]
# ---- end of third-party authorisation, notices, SM2 passwords ----


# ---- mini-programs (applets), their cards and packages ----
# Applets are data.json's "ejs_applets" by appid, cards its "ejs_cards"; each names a folder of
# its own under stubs/server/ (its "package"), whose plugin.json gives the version. The package
# that the app downloads is that folder zipped, its MD5 given in the detail; the icon is the PNG
# beside that folder (<package>.png, one shape with the applet's word) where there is one, else a PNG
# of one colour (the record's "color"). "editions" lists what may be asked: "1" release, "0" test.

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
        record = handler.store.data['ejs_applets'].get(appid) or handler.store.data['ejs_cards'].get(appid) \
            or (handler.store.data['ec_applets'].get(appid) if parts[1] == 'icon' else None)
        if record is not None and (parts[1] == 'package' or record.get('color')):
            drawn = os.path.join(os.path.dirname(DATA), record.get('package', '') + '.png')
            body, ctype = (_ejs_zip(record), 'application/zip') if parts[1] == 'package' else \
                (open(drawn, 'rb').read() if record.get('package') and os.path.isfile(drawn) else _ejs_png(record['color']), 'image/png')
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
    if record is None:
        return None  # not an ejs mini-program: the ec applets answer (their own block)
    if edition not in record['editions']:
        return fail(0, 'no such mini-program: %s (edition %s)' % (params.get('appkey'), edition))
    with open(os.path.join(_ejs_package_dir(record), 'plugin.json'), encoding='utf-8') as f:
        version = json.load(f)['version']
    base = handler.base()
    detail = {k: v for k, v in record.items() if k not in ('package', 'editions', 'color')}
    detail.update(version=version, downloadurl='%s/ejs/package/%s.zip' % (base, record['appid']),
                  md5=hashlib.md5(_ejs_zip(record)).hexdigest(), icon='%s/ejs/icon/%s.png' % (base, record['appid']))
    return ok(detail)


def mp_detail(handler, params):
    return _ejs_detail(handler, params, 'ejs_applets') or ec_mp_detail(handler, params)


def card_mp_detail(handler, params):
    return _ejs_detail(handler, params, 'ejs_cards') or ec_card_detail(handler, params)


def application_detail(handler, params):
    # an applet is an application of the app center: by its appguid, or by its appkey
    guid = params.get('applicationguid')
    record = None
    for r in handler.store.data['ejs_applets'].values():
        if (guid and r['appguid'] == guid) or (not guid and params.get('appkey') in (r['appid'], r.get('appkeyalias'))):
            record = r
    if record is None:
        return ec_about(handler, params)
    return ok({'applicationguid': record['appguid'], 'appkey': record['appid'], 'applicationname': record['name'],
               'imgurl': '%s/ejs/icon/%s.png' % (handler.base(), record['appid']),
               'source': record['source'], 'applicationdesc': record['des']})


ROUTES[:0] = [  # first: each hands an applet that is not its own on to the ec block's
    ('mp/getmpdetail', mp_detail),
    ('mp/getcardmpdetail', card_mp_detail),
    ('appcenter/getapplicationdetail', application_detail),
]
# ---- end of mini-programs ----


# ---- the home tab's portals, the cards of a portal and the apps of a card ----
# data.json's "wpl_portals" holds each tab's portal groups (the tabs of "tablist"); a portal's
# cards are those of "app_cards" that the user ordered (usercard/ordermycard above, else
# the default ones), each drawn as "wpl_card_details" says; an application card's apps are those
# of "wpl_card_apps" for that card that are open to the user (an app may name its users).


@_wpl_needs_user
def wpl_portal(handler, params, user):
    groups = handler.store.data['wpl_portals'].get(params.get('tabguid') or '')
    if groups is None:
        return fail(0, handler.store.msg('wpl_no_portal'))
    if str(params.get('onlydefault') or '') == '1':
        groups = [dict(g, children=g['children'][:1]) for g in groups[:1]]
    return ok({'portal': expand(groups, handler.base())})


@_wpl_needs_user
def wpl_portal_cards(handler, params, user):
    portal = params.get('portalguid') or ''
    cards = _app_cards(handler, portal)
    if cards is None:
        return ok({'portalDel': '1', 'cardlist': [], 'hasorderbtn': '0'})
    with _app_lock:
        order = _app_orders.get((user['loginid'], portal))
    if order is None:
        order = [c['id'] for c in handler.store.data['app_cards'][portal] if c.get('default')]
    details = handler.store.data['wpl_card_details']
    cardlist = [dict(details.get(i, {}), rowguid=i, cardguid=i, cardname=cards[i]['title'],
                     lefttitle=cards[i]['title']) for i in order]
    for card in cardlist:
        if card.get('cardtype') == '0':
            card['applicationlist'] = _wpl_apps_of(handler, user, card['cardguid'])
    return ok({'cardlist': expand(cardlist, handler.base()), 'hasorderbtn': '1', 'backgroundimgurl': ''})


def _wpl_apps_of(handler, user, cardguid):
    apps = handler.store.data['wpl_card_apps'].get(cardguid)
    if apps is None:
        return None
    allowed = [a for a in apps if not a.get('users') or user['loginid'] in a['users']]
    return expand([{k: v for k, v in a.items() if k != 'users'} for a in allowed], handler.base())


@_wpl_needs_user
def wpl_card_apps(handler, params, user):
    apps = _wpl_apps_of(handler, user, params.get('cardguid') or '')
    if apps is None:
        return fail(0, handler.store.msg('wpl_no_card'))
    return ok({'list': apps})


ROUTES += [
    ('system/getportal', wpl_portal),
    ('system/getcardbyprotalguid', wpl_portal_cards),
    ('appcenter/getmyapplicationfornative', wpl_card_apps),
]
# ---- end of the home tab's portals and cards ----
# ---- the login with an SMS code ----
# The app logs in with a code that it asked for (mobilelogin/getsmscode above) in place of the
# password: load type 32 names the account by its mobile, 33 by its login id. A right code is used
# once; any other login goes on to the password check.
def app_sms_code_login(handler, params):
    if params.get('loadtype') not in ('32', '33'):
        return Handler.app_login(handler, params)
    account = _app_by_key(handler.store, params.get('loginid') or params.get('username') or '')
    if account is None:
        return fail(0, _app_msg(handler, 'unbound_mobile'))
    given = params.get('password') or ''
    with _app_lock:
        code = _app_sms.get(account['mobile'])
        right = code is not None and code in (given, sm2_decrypt(handler.store.data['wpl_sm2_private_key'], given))
        if right:
            del _app_sms[account['mobile']]
    if not right:
        return fail(0, _app_msg(handler, 'wrong_code'))
    return ok(handler.store.issue(account['loginid']))


# The global search's people and departments whose name (or a user's login id or mobile) holds
# the keyword, by pages.
@_ssomsg_needs_user
def app_global_search(handler, params, user):
    store, kw = handler.store, (params.get('keyword') or '').strip()
    if not kw:
        return ok({'userlist': [], 'oulist': []})
    users = [public_user(a) for a in store.data['accounts']
             if any(kw in (a.get(k) or '') for k in ('displayname', 'loginid', 'mobile'))]
    return ok({'userlist': _ssomsg_page(users, params),
               'oulist': [_ssomsg_ou(store, o) for o in store.data['ous'] if kw in o.get('ouname', '')]})


# The history of one message type (newest first, by pages) and its settings: on top, notified
# ("isenable" 0 is do-not-disturb), cleared, all marked read. Settings are kept per user and type
# beside those of the message endpoints above, which list them on the message tab.
def _app_type_settings(handler, user, params):
    settings = handler.store.__dict__.setdefault('msg_settings', {})
    return settings.setdefault((user['userguid'], params.get('typeid') or ''), {'istop': 0, 'isenable': 1})


def _app_messages_of_type(handler, user, params):
    return [m for m in _ssomsg_messages(handler.store, user) if m['typeid'] == params.get('typeid')]


@_ssomsg_needs_user
def app_type_history(handler, params, user):
    items = sorted(_app_messages_of_type(handler, user, params), key=lambda m: m['sendtime'], reverse=True)
    if 'status' in params:
        items = [m for m in items if str(m['status']) == str(params['status'])]
    return ok({'infolist': [{k: v for k, v in m.items() if k != 'touserguid'} for m in _ssomsg_page(items, params)]})


@_ssomsg_needs_user
def app_message_types(handler, params, user):
    types = {}
    for m in _ssomsg_messages(handler.store, user):
        types.setdefault(m['typeid'], dict(_app_type_settings(handler, user, m), typeid=m['typeid'], typename=m['typename']))
    return ok({'infolist': list(types.values())})


@_ssomsg_needs_user
def app_set_top(handler, params, user):
    _app_type_settings(handler, user, params)['istop'] = int(params.get('istop') or 0)
    return ok({})


@_ssomsg_needs_user
def app_set_enable(handler, params, user):
    _app_type_settings(handler, user, params)['isenable'] = int(params.get('isenable') or 0)
    return ok({})


@_ssomsg_needs_user
def app_get_enable(handler, params, user):
    return ok({'info': dict(_app_type_settings(handler, user, params))})


@_ssomsg_needs_user
def app_clear_type(handler, params, user):
    doomed = {id(m) for m in _app_messages_of_type(handler, user, params)}
    handler.store.data['center_messages'] = [m for m in handler.store.data['center_messages'] if id(m) not in doomed]
    return ok({})


@_ssomsg_needs_user
def app_read_type(handler, params, user):
    for m in _app_messages_of_type(handler, user, params):
        m['status'] = int(params.get('status', 1))
    return ok({})


# Attachments (data.json's "app_attachments", name -> text) are fetched with a GET of
# /attach/<name>, as the app's download screen does; any other GET goes on as before.
_app_do_get = Handler.do_GET


def app_attachment(handler):
    path = urlparse(handler.path).path
    text = handler.store.data['app_attachments'].get(path.rsplit('/', 1)[-1]) if '/attach/' in path else None
    if text is None:
        return _app_do_get(handler)
    body = text.encode('utf-8')
    handler.send_response(200)
    handler.send_header('Content-Type', 'application/octet-stream')
    handler.send_header('Content-Length', str(len(body)))
    handler.end_headers()
    handler.wfile.write(body)


Handler.do_GET = app_attachment
ROUTES[:0] = [('mobilelogin/applogin', app_sms_code_login)]
ROUTES += [
    ('address_searchouoruserbycondition_dimension_v8', app_global_search),
    ('listmessagebytype_v7', app_type_history),
    ('listallmessagebytype_v7', app_type_history),
    ('listallmessagetype_v7', app_message_types),
    ('setistop_v7', app_set_top),
    ('setisenable_v7', app_set_enable),
    ('getisenable_v7', app_get_enable),
    ('delmessagebytype_v7', app_clear_type),
    ('updateallmessagebytype_v7', app_read_type),
]
# ---- end of the login with an SMS code ----
# ---- the user centre's OU switch ----
# A user's OUs are those of "v820_second_ous" (the one he is in marked isLogin "1"); switching
# moves his account to the OU chosen.

def _v820_user_ous(store, user):
    ous = {o['ouguid']: o for o in store.data['ous']}
    return [ous[g] for g in _v820_second(store, user)['ous'] if g in ous]


@_ssomsg_needs_user
def v820_second_ou_list(handler, params, user):
    return ok({'oulist': [{'ouguid': o['ouguid'], 'ouname': o['ouname'], 'fullouname': o['fullouname'],
                           'title': user.get('title', ''), 'isLogin': '1' if o['ouguid'] == user['ouguid'] else '0'}
                          for o in _v820_user_ous(handler.store, user)]})


@_ssomsg_needs_user
def v820_change_ou(handler, params, user):
    for o in _v820_user_ous(handler.store, user):
        if o['ouguid'] == params.get('ouguid'):
            user['ouguid'], user['ouname'] = o['ouguid'], o['ouname']
            return ok({'ouguid': o['ouguid'], 'ouname': o['ouname'], 'baseouguid': o['ouguid'],
                       'baseouname': o['ouname'], 'title': user.get('title', '')})
    return fail(0, handler.store.msg('v820_not_your_ou'))


ROUTES += [
    ('user_getsecondoulist_v8', v820_second_ou_list),
    ('user_changesecondou_v8', v820_change_ou),
]
# ---- end of the user centre's OU switch ----
# ---- the notes of the "notes" mini-program, which its pages fetch (stream.fetch) ----
# Notes are data.json's "ejs_notes". "ejs/notes/list" gives the notes of one date (all when none
# is given) whose title or text holds the keyword, newest id first.


def ejs_notes_list(handler, params):
    date, keyword = params.get('date') or '', params.get('keyword') or ''
    found = [n for n in handler.store.data['ejs_notes'] if (not date or n['date'] == date)
             and (keyword in n['title'] or keyword in n['text'])]
    return ok({'notes': sorted(found, key=lambda n: int(n['noteid'][2:]), reverse=True)})


ROUTES += [
    ('ejs/notes/list', ejs_notes_list),
]
# ---- end of the notes mini-program's notes ----
# ---- the CST portal's tab list, SQ home's service themes ----
# A signed-in user whose account names the portal "cst" gets data.json's "cst_tablist" (five tabs,
# the middle one the CST main screen's sheet button); everyone else the tab list above. The themes are data.json's "sq_task_themes", each for one user type ("10" legal person, "20"
# person); the home page shows those of the signed-in kind under "按服务主题分类".

def sq_task_themes(handler, params):
    usertype = params.get('usertype') or '20'
    themes = [{k: v for k, v in t.items() if k != 'usertype'} for t in handler.store.data['sq_task_themes'] if t['usertype'] == usertype]
    return ok({'typelist': [{'dictname': '按服务主题分类', 'dictlist': themes}]})


def cst_tab_list(handler, params):
    user, _ = handler.token_user()
    if user is None or user.get('portal') != 'cst':
        return Handler.tab_list(handler, params)
    return ok({'tablist': handler.store.data['cst_tablist']})


ROUTES[:0] = [('system/tablist', cst_tab_list)]
ROUTES += [
    ('sqzwdtTask/getTaskKindsByThemes', sq_task_themes),
]
# ---- end of the CST tab list and SQ service themes ----

# ---- the push token report and the removal of single messages ----
# The push plugin reports the device's push token for the signed-in user ("clean" drops it); the
# tokens are kept in data.json's "msg_devices" (userguid -> devicenumber). A message of the
# user's is removed by its guid.

@_ssomsg_needs_user
def msg_push_device(handler, params, user):
    devices = handler.store.data['msg_devices']
    if params.get('devicenumber') == 'clean':
        devices.pop(user['userguid'], None)
    elif params.get('devicenumber'):
        devices[user['userguid']] = params['devicenumber']
    else:
        return fail(0, handler.store.msg('bad_params'))
    return ok({})


@_ssomsg_needs_user
def msg_delete(handler, params, user):
    doomed = {id(m) for m in _ssomsg_messages(handler.store, user) if m['messageguid'] in (params.get('messageguids') or [])}
    handler.store.data['center_messages'] = [m for m in handler.store.data['center_messages'] if id(m) not in doomed]
    return ok({})


ROUTES += [
    ('updateiosdevicenum_v7', msg_push_device),
    ('delmessage_v7', msg_delete),
]
# ---- end of the push token report and single message removal ----
# ---- the SQ legal person's mobile for the SMS login, visits, account kind ----
# getmobile answers the mobile of the legal person named by its mobile or ID number, sealed (SM2,
# C1C3C2 hex) with the app's own public key, data.json's "sq_app_sm2_public_key"; the app opens it
# and asks sendmemmessagecode for a code to that mobile.

def _workarea_sm2_encrypt(public_hex, text):
    k = secrets.randbelow(_SM2_N - 1) + 1
    x1, y1 = _sm2_mul(k, _SM2_G)
    x2, y2 = _sm2_mul(k, (int(public_hex[2:66], 16), int(public_hex[66:], 16)))
    z, plain = x2.to_bytes(32, 'big') + y2.to_bytes(32, 'big'), text.encode('utf-8')
    key = b''.join(_sm3(z + ct.to_bytes(4, 'big')) for ct in range(1, len(plain) // 32 + 2))[:len(plain)]
    return ('04' + x1.to_bytes(32, 'big').hex() + y1.to_bytes(32, 'big').hex()
            + _sm3(z[:32] + plain + z[32:]).hex() + bytes(a ^ b for a, b in zip(plain, key)).hex())


def sq_get_mobile(handler, params):
    account = _workarea_account_by_key(handler.store, params.get('loginid') or '', params.get('usertype') or 'L')
    if account is None or not account.get('mobile'):
        return fail(0, handler.store.msg('no_account'))
    return ok({'mobile': _workarea_sm2_encrypt(handler.store.data['sq_app_sm2_public_key'], account['mobile'])})


# The SQ screens' visits are counted by source, a signed-in user's apart; getAccountInfo gives the
# signed-in user's kind (法人 for a legal person, else 个人) with the ID numbers; the SQ login copies
# the signed-in user into the two SQ user tables (userInfoIntoDb under each path).
_workarea_visits = {}  # (source, userguid or '') -> count
_workarea_user_tables = set()  # (path, userguid)


def _workarea_count_visit(handler, params, user=None):
    key = (params.get('source') or '', user['userguid'] if user else '')
    with handler.store.lock:
        _workarea_visits[key] = _workarea_visits.get(key, 0) + 1
        return ok({'count': _workarea_visits[key]})


@_ssomsg_needs_user
def sq_account_info(handler, params, user):
    legal = user.get('usertype') == 'L'
    return ok({'type': '法人' if legal else '个人', 'idnum': user.get('idnum', ''),
               'companyidnumber': user.get('companyidnumber', '') if legal else ''})


@_ssomsg_needs_user
def sq_user_into_table(handler, params, user):
    with handler.store.lock:
        _workarea_user_tables.add((urlparse(handler.path).path, user['userguid']))
    return ok({})


ROUTES += [
    ('oauth2mem/getmobile', sq_get_mobile),
    ('trafficstatisticarest/recordVisitnologin', _workarea_count_visit),
    ('trafficstatisticarest/recordVisit', _ssomsg_needs_user(_workarea_count_visit)),
    ('zwdtUserSeting/private/getAccountInfo', sq_account_info),
    ('sqzwdtuserseting/private/userInfoIntoDb', sq_user_into_table),
    ('sqzwdtyjsuserseting/private/userInfoIntoDb', sq_user_into_table),
]
# ---- end of the SQ legal person's mobile, visits, account kind ----

# ---- the password login's device binding, the feedback's rate limit ----
# An account of data.json's "app_trusted_devices" signs in with its password only from one of its
# devices there (the login's "deviceinfo" names the device). From another device a right password
# is refused with code 1001, and that device is kept as the account's new one, which a device code
# (mobilelogin/addreliablebydevicecode above) makes trusted. SMS-code logins are not bound.
def _app_device_id(params):
    try:
        return json.loads(params.get('deviceinfo') or '{}').get('deviceid') or ''
    except (ValueError, AttributeError):
        return ''


_app_login_before = next(h for tail, h in ROUTES if tail == 'mobilelogin/applogin')


def app_device_bound_login(handler, params):
    account = handler.store.account(params.get('loginid') or params.get('username') or '')
    trusted = handler.store.data['app_trusted_devices'].get(account['loginid']) if account else None
    if trusted is not None and (params.get('loadtype') or '0') == '0' \
            and handler.store.password_ok(account, params.get('password') or ''):
        device = _app_device_id(params)
        if device not in trusted:
            with _app_lock:
                _app_new[account['loginid']] = device
            return fail(1001, _app_msg(handler, 'new_device'))
    return _app_login_before(handler, params)


ROUTES[:0] = [('mobilelogin/applogin', app_device_bound_login)]


# A user's feedback is limited (data.json's "app_rate_limits": how many within how many seconds):
# one more is answered with HTTP 429 and a password check (its "customverification"); the user's
# password given to operationratelimit/validate for that check lifts the limit.
_app_limit_done = {}    # (userguid, operation) -> times of the operations let through
_app_limit_checks = {}  # operationratelimituuid -> (userguid, operation)


def app_limited_feedback(handler, params):
    user, _ = handler.token_user()
    if user is None:
        return app_feedback(handler, params)
    key, limit, now = (user['userguid'], 'feedback'), handler.store.data['app_rate_limits']['feedback'], time.time()
    with _app_lock:
        done = _app_limit_done[key] = [t for t in _app_limit_done.get(key, []) if now - t < limit['seconds']]
        if len(done) >= limit['count']:
            check = secrets.token_hex(8)
            _app_limit_checks[check] = key
            return {'customverification': json.dumps({
                'httpstatuscode': 429, 'operationratelimituuid': check, 'mode': 'password',
                'msgcontext': _app_msg(handler, 'too_many')}, ensure_ascii=False)}, 429
    answer = app_feedback(handler, params)
    if answer['status']['code'] == 200:
        with _app_lock:
            done.append(now)
    return answer


def app_validate_limit(handler, params):
    user, _ = handler.token_user()
    if user is None:
        return fail(401, handler.store.msg('bad_token'))
    check = params.get('operationratelimituuid') or ''
    with _app_lock:
        key = _app_limit_checks.get(check)
    if key is None:
        return v820_rate_limit_validate(handler, params)  # the phone-binding codes' check
    if key[0] != user['userguid']:
        return fail(0, _app_msg(handler, 'no_check'))
    if not handler.store.password_ok(user, params.get('password') or ''):
        return fail(0, handler.store.msg('wrong_password'))
    with _app_lock:
        _app_limit_checks.pop(check, None)
        _app_limit_done.pop(key, None)
    return ok({})


ROUTES[:0] = [('feedback', app_limited_feedback), ('operationratelimit/validate', app_validate_limit)]


# The contact plugin's full org sync (its copy is what the caller ID looks a number up in): all
# departments, and by pages the users that belong to one.
@_ssomsg_needs_user
def app_all_ous(handler, params, user):
    return ok({'oulist': [_ssomsg_ou(handler.store, o) for o in handler.store.data['ous']]})


@_ssomsg_needs_user
def app_all_users(handler, params, user):
    users = [public_user(a) for a in handler.store.data['accounts'] if a.get('ouguid')]
    return ok({'userlist': _ssomsg_page(users, params)})


ROUTES += [
    ('address_getalloulist_v7', app_all_ous),
    ('address_getalluserlist_v7', app_all_users),
]
# ---- end of the device binding and the feedback's rate limit ----

# ---- the v820 portal's tab list (the refactored message tab) and its home's cards ----
# A signed-in user whose account names the portal "v820" gets data.json's "v820_tablist"; the
# portal groups of its tabs are "v820_portals" and the cards of its portals "v820_portal_cards"
# (e.g. a banner card). Other users and portals are answered as above.

def v820_tab_list(handler, params):
    user, _ = handler.token_user()
    if user is None or user.get('portal') != 'v820':
        return cst_tab_list(handler, params)
    return ok({'tablist': handler.store.data['v820_tablist']})


@_wpl_needs_user
def v820_portal(handler, params, user):
    groups = handler.store.data['v820_portals'].get(params.get('tabguid') or '')
    return wpl_portal(handler, params) if groups is None else ok({'portal': expand(groups, handler.base())})


@_wpl_needs_user
def v820_portal_cards(handler, params, user):
    cards = handler.store.data['v820_portal_cards'].get(params.get('portalguid') or '')
    if cards is None:
        return wpl_portal_cards(handler, params)
    return ok({'cardlist': expand(cards, handler.base()), 'hasorderbtn': '0', 'backgroundimgurl': ''})


ROUTES[:0] = [
    ('system/tablist', v820_tab_list),
    ('system/getportal', v820_portal),
    ('system/getcardbyprotalguid', v820_portal_cards),
]
# ---- end of the v820 portal's tab list and cards ----

# ---- the SQ login's identities and units, WeChat/Alipay, the SQ home's calls ----
# The SQ login's identity list and skip check are the signed-in user's identities of data.json's
# "xy_identities" (one or none skips the choice); its unit list is his units there, where a legal
# person's units name his legalusertype and more than one unit asks for a choice (isenabled "2").
# WeChat and Alipay codes of "xy_social" name an account (signed in, its token as userjson) or not
# yet (the ids for the bind page). The SQ home's calls answer the areas
# under an area code ("xy_areas"), the real-name status of an ID number ("xy_realname", else "4"),
# the modules a user visited, a signed-in legal person's company (his companyidnumber) and its name.
_xy_visited = {}  # userguid -> [(moduletype, moduleid)]


def _xy_identities(handler, user):
    return handler.store.data['xy_identities'].get(user['userguid'], [])


@_ssomsg_needs_user
def xy_identity_list(handler, params, user):
    return ok({'identitylist': _xy_identities(handler, user)})


@_ssomsg_needs_user
def xy_skip_check_identity(handler, params, user):
    return ok({'skipcheckidentity': '1' if len(_xy_identities(handler, user)) <= 1 else '0'})


@_ssomsg_needs_user
def xy_ou_list(handler, params, user):
    legal = user.get('usertype') == 'L'
    ous = [dict(o, userGuid=user['userguid'], **({'legalusertype': user['usertype']} if legal else {}))
           for o in handler.store.data['xy_user_ous'].get(user['userguid'], [])]
    return ok({'oulist': ous, 'isenabled': '' if not ous else '2' if len(ous) > 1 else '1'})


def _xy_social(kind, id_keys):
    def info(handler, params):
        entry = handler.store.data['xy_social'][kind].get(params.get('code') or '')
        if entry is None:
            return fail(0, handler.store.msg('bad_params'))
        if not entry.get('loginid'):
            return ok(dict({k: entry[k] for k in id_keys}, isbindrelation=False))
        return ok({'isbindrelation': True, 'userjson': handler.store.issue(entry['loginid'])})
    return info


@_ssomsg_needs_user
def xy_add_visit_module(handler, params, user):
    if not params.get('moduleid'):
        return fail(0, handler.store.msg('bad_params'))
    with handler.store.lock:
        visited = _xy_visited.setdefault(user['userguid'], [])
        key = (params.get('moduletype') or '', params['moduleid'])
        if key in visited:
            visited.remove(key)
        visited.insert(0, key)
        return ok({'count': len(visited)})


@_ssomsg_needs_user
def xy_real_name_status(handler, params, user):
    idcard = params.get('idcard') or ''
    return ok({'status': handler.store.data['xy_realname'].get(idcard, '4') if idcard else '4'})


def xy_area_list(handler, params):
    code = params.get('areacode') or ''
    return ok({'areacode': [{k: a[k] for k in ('xiaquname', 'xiaqucode')}
                            for a in handler.store.data['xy_areas'] if a['parentcode'] == code]})


@_ssomsg_needs_user
def xy_user_role_type(handler, params, user):
    return ok({'companyid': user.get('companyidnumber', '') if user.get('usertype') == 'L' else ''})


def xy_company_info(handler, params):
    company = params.get('companyid') or ''
    found = next((a for a in handler.store.data['accounts'] if company and a.get('companyidnumber') == company), None)
    if found is None:
        return fail(0, handler.store.msg('no_account'))
    return ok({'companyid': company, 'companyname': found['displayname']})


ROUTES += [
    ('mem/getidentitylist', xy_identity_list),
    ('mem/getisskipcheckidentity', xy_skip_check_identity),
    ('mem/getoulist', xy_ou_list),
    ('smartcitysso/wechat/getWechatInfo', _xy_social('wechat', ('openid', 'unionid'))),
    ('smartcitysso/alipay/getAlipayInfo', _xy_social('alipay', ('user_id',))),
    ('appHomepage/addVisitAppModule', xy_add_visit_module),
    ('apprealnamecontroller/getrealnamestatus', xy_real_name_status),
    ('indexinfo/getAreaList', xy_area_list),
    ('zwdtCompany/private/checkUserRoleType', xy_user_role_type),
    ('zwdtCompany/getCompanyInfo', xy_company_info),
]
# ---- end of the SQ login's identities and units, WeChat/Alipay, SQ home ----

# ---- what every sign-in asks, gesture, passwords, profile, groups, one-time code, logs ----
# The agreement version is data.json's "agreement_version"; the quick starts "server_quicklist"
# (expanded by {base}). A user's gesture pattern is kept in his account ("gesture", as the app
# sends it); his groups are the v8 contacts' ones above, in the order that he saved. Uploaded logs are kept per
# app and user (each printed as "log <appguid> <userguid> <bytes>"); a one-time code
# (common/getOneTimePassword) is redeemed once by common/getUserAuthToken for the app's own key.
_server_logs = []  # ((appguid, userguid), filename, size)


def server_agreement_version(handler, params):
    return ok({'agreementVersion': handler.store.data['agreement_version']})


@_wpl_needs_user
def server_quick_start(handler, params, user):
    return ok({'quicklist': expand(handler.store.data['server_quicklist'], handler.base())})


@_wpl_needs_user
def server_merge_start_app_info(handler, params, user):
    # a tab's portals, the cards of the portal asked for (else of the first child of the first
    # portal) and the quick starts, in one answer
    tab = params.get('tabguid') or ''
    portal = wpl_portal(handler, {'tabguid': tab, 'onlydefault': '1'})
    groups = portal.get('custom', {}).get('portal') or []
    portalguid = params.get('portalguid') or next((c['portalguid'] for g in groups[:1] for c in g.get('children', [])[:1]), '')
    cards = v820_portal_cards(handler, {'portalguid': portalguid})
    if cards['status']['code'] != 200:
        return cards
    return ok(dict(cards['custom'], portal=groups, quicklist=server_quick_start(handler, params)['custom']['quicklist']))


@_wpl_needs_user
def server_enable_gesture(handler, params, user):
    return ok({'enablegesturepassword': bool(user.get('gesture'))})


@_wpl_needs_user
def server_upload_gesture(handler, params, user):
    if not params.get('gesturepassword'):
        return fail(0, handler.store.msg('bad_params'))
    user['gesture'], user['gesture_left'] = params['gesturepassword'], handler.store.data['gesture_tries']
    return ok({})


@_wpl_needs_user
def server_delete_gesture(handler, params, user):
    user.pop('gesture', None)
    return ok({})


@_wpl_needs_user
def server_edit_password(handler, params, user):
    if not handler.store.password_ok(user, params.get('oldpwd') or ''):
        return fail(0, handler.store.msg('wrong_old_password'))
    if not params.get('newpwd'):
        return fail(0, handler.store.msg('bad_params'))
    handler.store.set_password(user, params['newpwd'], handler.bearer())
    return ok({})


@_wpl_needs_user
def server_reset_password(handler, params, user):
    # the first login's own password: no old one is asked
    if not params.get('newpwd'):
        return fail(0, handler.store.msg('bad_params'))
    handler.store.set_password(user, params['newpwd'], handler.bearer())
    user['pwdmodifymode'] = user['forcemodifypwd'] = '0'
    return ok({})


@_wpl_needs_user
def server_edit_info(handler, params, user):
    # one field a call, of those that a user may edit himself
    fields = {k: v for k, v in params.items() if k in handler.store.data['user_editable_fields']}
    if len(fields) != 1:
        return fail(0, handler.store.msg('bad_params'))
    user.update(fields)
    return ok({})


@_wpl_needs_user
def server_personal_detail(handler, params, user):
    return ok(public_user(user))


@_wpl_needs_user
def server_group_list_v7(handler, params, user):
    if params.get('type') == 'public':
        return ok({'grouplist': []})  # the stand-in's org has no groups of its own
    return v820_group_list(handler, params)


@_wpl_needs_user
def server_group_order(handler, params, user):
    groups = {g['groupguid']: g for g in _v820_groups(handler.store, user)}
    order = [g.get('groupguid') for g in params.get('grouporder') or []]
    if sorted(order) != sorted(groups):
        return fail(0, handler.store.msg('v820_bad_group_name'))
    _v820_groups(handler.store, user)[:] = [groups[g] for g in order]
    return ok({})


@_wpl_needs_user
def server_one_time_code(handler, params, user):
    appkey = next(k for k in handler.store.data['apps'] if k in handler.store.data['wpl_auth_apps'])  # the app's own
    code = secrets.token_hex(8)
    with handler.store.lock:
        _wpl_codes[code] = (appkey, user['loginid'])
    return ok({'authcode': code})


def server_upload_log(handler, params):
    # a device's daily records, signed in or not: kept by app and user (the params name them)
    files = getattr(handler, 'files', None) or {}
    if params.get('appguid') not in handler.store.data['apps'] or not files:
        return fail(0, handler.store.msg('bad_params'))
    key = (params['appguid'], params.get('userguid') or '')
    with handler.store.lock:
        for name, body in files.items():
            _server_logs.append((key, name, len(body or b'')))
            print('log %s %s %d' % (key + (len(body or b''),)), flush=True)
        count = sum(1 for k, _, _ in _server_logs if k == key)
    return ok({'count': count})


def server_read_notice(handler, params):
    # a pushed notice read (setstatus_v7 by its guid) stops coming back, like an ignored one
    user, _ = handler.token_user()
    guid = params.get('messageguid') or ''
    if user is not None and any(n['messageguid'] == guid for n in _wpl_notices(handler.store, user)):
        if str(params.get('status', 1)) == '1':
            with handler.store.lock:
                _wpl_ignored.add((user['userguid'], guid))
        return ok({})
    return set_message_status(handler, params)


# The app-boot block screen's update button reads GET pluginjson: the app's release.
_server_do_get = Handler.do_GET


def server_get(handler):
    if urlparse(handler.path).path.rstrip('/').endswith('/pluginjson'):
        release = expand(handler.store.data['apps']['workplatform']['release'], handler.base())
        return handler.send_json({'pluginApkDownloadUrl': release['downloadurl'], 'pluginApkVersion': release['version']})
    _server_do_get(handler)


Handler.do_GET = server_get
ROUTES[:0] = [('setstatus_v7', server_read_notice)]
ROUTES += [
    ('system/getagreementversion', server_agreement_version),
    ('system/appquickstart', server_quick_start),
    ('system/getmergestartappinfo', server_merge_start_app_info),
    ('enablegesturepassword', server_enable_gesture),
    ('uploadgesturepassword', server_upload_gesture),
    ('deletegesturepassword', server_delete_gesture),
    ('personalpasswod_edit_v7', server_edit_password),
    ('personal_resetpassword_v8', server_reset_password),
    ('personalinfo_edit_v7', server_edit_info),
    ('personal_getdetail_v7', server_personal_detail),
    ('frame_myaddressgrouplist_v7', server_group_list_v7),
    ('frame_myaddressgroup_order_v8', server_group_order),
    ('common/getOneTimePassword', server_one_time_code),
    ('uploaderrorlog', server_upload_log),
]
# ---- end of what every sign-in asks ----

# ---- the release's package ----
# The download that a release names (data.json apps.*.release.downloadurl) is a package that the
# stand-in makes: a zip of 1.5 MB, sent in pieces over about a second and a half as a network
# would, so that the app's download dialog shows its progress.
_srv_do_get = Handler.do_GET


def _srv_package(version):
    # zipped with the fixed time stamp of _ec_zip, so that the MD5 that the release gives is the one of the package sent
    return _ec_zip({'files': {'release.txt': 'workplatform %s\n' % version,
                              'assets/filler.bin': hashlib.sha256(version.encode()).digest() * 49152}})


def srv_release_package(handler):
    path = urlparse(handler.path).path
    for app in handler.store.data['apps'].values():
        release = app.get('release') or {}
        if urlparse(expand(release.get('downloadurl', ''), handler.base())).path == path:
            body = _srv_package(release['version'])
            handler.send_response(200)
            handler.send_header('Content-Type', 'application/vnd.android.package-archive')
            handler.send_header('Content-Length', str(len(body)))
            handler.end_headers()
            for at in range(0, len(body), 65536):
                handler.wfile.write(body[at:at + 65536])
                time.sleep(0.06)
            return
    _srv_do_get(handler)


Handler.do_GET = srv_release_package
# ---- end of the release's package ----


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument('--port', type=int, default=18765)
    ap.add_argument('--data', default=DATA)
    args = ap.parse_args()
    Handler.store = Store(args.data)
    for _ in range(1200):  # a stand-in of a parallel test JVM may hold the port: wait until it ends
        try:
            server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
            break
        except OSError:
            time.sleep(0.5)
    print('server stand-in on http://127.0.0.1:%d/' % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
