// Stand-in for the Windflow app's backend, for running the app and its tests on this machine.
// One HTTPS server for api.service.example (REST under /windflow and /pyservice),
// api.chatservice.example (socket.io chat at /pyservice/ai) and the object store at
// oss.service.example / windflow.oss.service.example. All state is in memory.
// Usage: node server.js <cert dir>   (or STUB_CERT_DIR=<dir>; port 443, or STUB_PORT; address 127.0.0.1, or STUB_IP)
'use strict';
const https = require('https');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');
const zlib = require('zlib');
const { Server } = require('socket.io');
const D = require('./data');

const certDir = process.argv[2] || process.env.STUB_CERT_DIR || path.join(__dirname, '../../target/stub-server');
const port = Number(process.env.STUB_PORT || 443);
const API = 'https://api.service.example';
const BUCKET = 'windflow';
const OSS_HOST = 'oss.service.example';
const STORE_URL = `https://${BUCKET}.${OSS_HOST}`;
const MCH_ID = '1900000000';
const PAY_KEY = crypto.randomBytes(32);

const users = new Map();      // id -> user
const tokens = new Map();     // token -> user id
const smsCodes = new Map();   // phone -> { code, expires }
const stsTokens = new Map();  // security token -> { accessKeyId, expires }
const objects = new Map();    // object key -> { bytes, type, etag }
let lots = [], chats = [], orders = [], opinions = [], invites = [];

class ApiError extends Error {
  constructor(code, msg) { super(msg); this.code = code; }
}
const refuse = (code, msg) => { throw new ApiError(code, msg); };

const iso = (t) => (t ? new Date(t).toISOString().replace(/\.\d{3}Z$/, 'Z') : '');
const uuid = () => crypto.randomUUID();
const pick = (list) => list[crypto.randomInt(list.length)];

// "yyyy-MM-dd", "yyyyMMdd" or "yyyy-MM-dd HH:mm:ss" (or with T), read as local time
function parseLocal(s) {
  const m = /^(\d{4})-?(\d{2})-?(\d{2})(?:[ T](\d{2}):(\d{2})(?::(\d{2}))?)?$/.exec(String(s || '').trim());
  if (!m) return null;
  const date = new Date(+m[1], +m[2] - 1, +m[3], +(m[4] || 0), +(m[5] || 0), +(m[6] || 0));
  if (date.getMonth() !== +m[2] - 1 || date.getDate() !== +m[3]) return null;
  return { date, hasTime: m[4] !== undefined };
}
function dateArg(p, key, endOfDay) {
  const s = p.get(key);
  if (!s) return null;
  const d = parseLocal(s) || refuse(400, `${key} 日期格式不正确`);
  if (endOfDay && !d.hasTime) d.date.setHours(23, 59, 59, 999);
  return d.date.getTime();
}

// ---- lunar calendar and 八字, from Intl's Chinese calendar ----
const STEMS = '甲乙丙丁戊己庚辛壬癸', BRANCHES = '子丑寅卯辰巳午未申酉戌亥';
const STEM_ELEM = '木木火火土土金金水水', BRANCH_ELEM = '水土木木土火火土金金土水';
const zhFmt = new Intl.DateTimeFormat('zh-CN-u-ca-chinese', { year: 'numeric', month: 'long', day: 'numeric' });
const numFmt = new Intl.DateTimeFormat('en-u-ca-chinese', { month: 'numeric', day: 'numeric' });
const part = (parts, type) => (parts.find((x) => x.type === type) || {}).value;

function lunarDayName(d) {
  const n = '一二三四五六七八九十';
  if (d <= 10) return '初' + n[d - 1];
  if (d < 20) return '十' + n[d - 11];
  if (d === 20) return '二十';
  if (d < 30) return '廿' + n[d - 21];
  return '三十';
}

function lunar(date) {
  const zh = zhFmt.formatToParts(date), num = numFmt.formatToParts(date);
  const yearName = part(zh, 'yearName');
  const month = parseInt(part(num, 'month'), 10), day = parseInt(part(num, 'day'), 10);
  const ys = STEMS.indexOf(yearName[0]), yb = BRANCHES.indexOf(yearName[1]);
  // month pillar from the lunar month (正月 = 寅) with the 五虎遁 stem rule
  const mb = (month + 1) % 12, ms = ((ys % 5) * 2 + 2 + month - 1) % 10;
  // day pillar from the Julian day number (2000-01-01 is 戊午)
  const jdn = Math.floor(Date.UTC(date.getFullYear(), date.getMonth(), date.getDate()) / 86400000) + 2440588;
  const di = (jdn + 49) % 60, ds = di % 10, db = di % 12;
  // hour pillar: two-hour branch, stem by the 五鼠遁 rule
  const hb = Math.floor((date.getHours() + 1) / 2) % 12, hs = ((ds % 5) * 2 + hb) % 10;
  return {
    yearName, monthName: part(zh, 'month'), dayName: lunarDayName(day), month, day,
    pillars: [[ys, yb], [ms, mb], [ds, db], [hs, hb]],
  };
}
const pillarName = ([s, b]) => STEMS[s] + BRANCHES[b];

function numerology(u) {
  const date = parseLocal(u.birthDate).date;
  const L = lunar(date);
  const [ys, yb] = L.pillars[0], [ds] = L.pillars[2], hb = L.pillars[3][1];
  const elems = L.pillars.map(([s, b]) => STEM_ELEM[s] + BRANCH_ELEM[b]);
  const count = {};
  for (const e of '金木水火土') count[e] = elems.join('').split(e).length - 1;
  const missing = '金木水火土'.split('').filter((e) => !count[e]);
  const balance = `金${count.金} 木${count.木} 水${count.水} 火${count.火} 土${count.土}，` + (missing.length ? '缺' + missing.join('') : '五行俱全');
  const dayElem = STEM_ELEM[ds];
  const mother = { 木: '水', 火: '木', 土: '火', 金: '土', 水: '金' }[dayElem];
  const fate = `日主${STEMS[ds]}${dayElem}，${count[dayElem] + count[mother] >= 4 ? '身强' : '身弱'}`;
  const nayin = D.nayin[Math.floor((((6 * ys - 5 * yb) % 60) + 60) % 60 / 2)];
  const n = {
    gregorian_birth_date: `${date.getFullYear()}年${date.getMonth() + 1}月${date.getDate()}日`,
    lunar_birth_date: `${L.yearName}年${L.monthName}${L.dayName}`,
    lunar_birth_hour: BRANCHES[hb] + '时',
    stems_and_branches: L.pillars.map(pillarName).join(' '),
    five_elements: elems.join(' '),
    five_elements_balance: balance,
    na_yin_five_elements: nayin,
    fate_situation: fate,
  };
  n.full_text = `公历${n.gregorian_birth_date}${n.lunar_birth_hour}，农历${n.lunar_birth_date}；八字${n.stems_and_branches}；` +
    `五行${n.five_elements}（${balance}）；年柱纳音${nayin}；${fate}。`;
  return n;
}
const BLANK_NUMEROLOGY = {
  gregorian_birth_date: '', lunar_birth_date: '', lunar_birth_hour: '', stems_and_branches: '', five_elements: '',
  five_elements_balance: '', na_yin_five_elements: '', fate_situation: '', full_text: '',
};

function lunarMood(date) {
  const L = lunar(date), h = date.getHours();
  const hb = L.pillars[3][1];
  const officer = D.dayOfficers[(L.pillars[2][1] - L.pillars[1][1] + 12) % 12];
  const period = h < 5 ? '夜深了，' : h < 9 ? '早上好，' : h < 12 ? '上午好，' : h < 14 ? '中午好，' : h < 18 ? '下午好，' : '晚上好，';
  return {
    day_period: period,
    week_day_cn: '星期' + '日一二三四五六'[date.getDay()],
    date_day: `${date.getMonth() + 1}月${date.getDate()}日`,
    lunar_day: L.monthName + L.dayName,
    lunar_hour: BRANCHES[hb] + '时',
    lunar_hour_poem: D.hourPoems[hb],
    good: officer.good,
    bad: officer.bad,
  };
}

// ---- accounts ----
const GENDERS = ['', '男', '女', '其他', '保密'];

function userView(u) {
  const num = u.birthDate ? numerology(u) : null;
  const list = (m) => Object.entries(m).map(([action, balance]) => ({ action, balance }));
  return {
    id: u.id, phone: u.phone, last_login_time: iso(u.lastLoginTime), last_login_ip: u.lastLoginIp,
    nickname: u.nickname, avatar: u.avatar, gender: u.gender, birth_date: u.birthDate, birth_address: u.birthAddress,
    numerology_data_str: num ? JSON.stringify(num) : '', numerology_data: num || BLANK_NUMEROLOGY,
    membership: 'MemberNormal',
    membership_info: {
      member_level: 'MemberNormal', member_level_description: '普通用户', expiration: 0, expiration_date: '',
      balance_list: list(u.granted), current_balance_list: list(u.balance),
    },
    invitation_code: u.invitationCode, created_at: iso(u.createdAt), updated_at: iso(u.updatedAt),
  };
}

function newInvitationCode() {
  const abc = 'ABCDEFGHJKLMNPQRSTUVWXYZ23456789';
  for (;;) {
    const code = Array.from({ length: 6 }, () => pick(abc)).join('');
    if (![...users.values()].some((u) => u.invitationCode === code)) return code;
  }
}

function grant(u, amounts) {
  for (const [k, v] of Object.entries(amounts)) {
    u.balance[k] = (u.balance[k] || 0) + v;
    u.granted[k] = (u.granted[k] || 0) + v;
  }
  u.updatedAt = Date.now();
}

function numerologyContext(u) {
  return {
    gender: GENDERS[u.gender] || '', birth_date: u.birthDate, birth_address: u.birthAddress,
    numerology_data: u.birthDate ? numerology(u) : BLANK_NUMEROLOGY,
  };
}

// ---- lots ----
const CATEGORIES = { guanyin: 'Guanyin', jp: 'Jp', mbti: 'Mbti', taro: 'Taro' };

function draw(category) {
  if (category === 'Taro') {
    const deck = [...D.taro];
    for (let i = deck.length - 1; i > 0; i--) {
      const j = crypto.randomInt(i + 1);
      [deck[i], deck[j]] = [deck[j], deck[i]];
    }
    return deck.slice(0, 3).map((c) => ({ ...c, reversed: crypto.randomInt(2) === 1 }));
  }
  return pick(D[category.toLowerCase()]);
}

function cardImage(key, seed) {
  if (!objects.has(key)) {
    const h = crypto.createHash('md5').update(seed).digest();
    const bytes = png(240, 400, [h[0], h[1], h[2]], [h[3] >> 1, h[4] >> 1, h[5] >> 1]);
    objects.set(key, { bytes, type: 'image/png', etag: etag(bytes) });
  }
  return `${STORE_URL}/${key}`;
}

function interpret(r) {
  const desc = r.desc, num = r.numerology.numerology_data;
  const fate = num.fate_situation
    ? { title: '命理参照', text: `你的八字为${num.stems_and_branches}，${num.fate_situation}，五行${num.five_elements_balance}。` }
    : { title: '命理参照', text: '尚未填写出生信息，本次解读未参照八字。' };
  const L = r.lot;
  if (r.category === 'Guanyin') {
    const o = L.lot_opportunity.find((x) => x.subject === desc);
    const ask = o ? o.prediction : L.lot_poem_interpretation[0];
    return {
      text: `${L.lot_index_cn}《${L.lot_name}》${L.lot_goodness}。问${desc}：${ask}。`,
      parts: [{ title: '签诗', text: L.lot_poem.join('，') + '。' }, { title: '诗意', text: L.lot_poem_explanation.join('；') + '。' }, fate,
        { title: `问${desc}`, text: `${ask}。${L.lot_poem_interpretation[0]}。` }],
      plainText: `${L.lot_poem_interpretation[0]}。`,
      plainParts: [{ title: '典故', text: L.lot_story }, { title: '白话', text: `抽到${L.lot_goodness}，${L.lot_poem_interpretation[0]}；问${desc}，${ask}。` }],
    };
  }
  if (r.category === 'Jp') {
    const line = L.lot_poem_interpretation.find((x) => x.startsWith(desc)) || L.lot_poem_interpretation[0];
    return {
      text: `${L.lot_index_cn}（${L.lot_fortune}）。${line}。`,
      parts: [{ title: '签诗', text: L.lot_poem.join('，') + '。' }, { title: '运势', text: `${L.lot_fortune}：${L.lot_meaning}` }, fate,
        { title: `问${desc}`, text: `${line}。` }],
      plainText: L.lot_poem_explanation,
      plainParts: [{ title: '白话', text: L.lot_poem_explanation }, { title: '建议', text: L.lot_meaning }],
    };
  }
  if (r.category === 'Taro') {
    const k = L.map((c) => (c.reversed ? c.reversed_keywords : c.upright_keywords)[0]);
    const parts = L.map((c, i) => ({
      title: `${['过去', '现在', '未来'][i]}·${c.lot_index_cn}（${c.reversed ? '逆位' : '正位'}）`,
      text: `${(c.reversed ? c.reversed_keywords : c.upright_keywords).join('、')}。${c.lot_meaning}`,
    }));
    const sum = `就${desc}而言，过去受「${k[0]}」影响，眼下是「${k[1]}」，往后会走向「${k[2]}」。`;
    return { text: sum, parts: [...parts, fate, { title: `问${desc}`, text: sum }] };
  }
  const sum = `今日福缘人格为${L.mbti}（${L.character_summary.join('、')}），在${desc}上多留意身边${L.relevant_job}一类的人。`;
  return {
    text: sum,
    parts: [{ title: L.mbti, text: L.introduction }, fate, { title: `问${desc}`, text: sum }],
    summary: `${desc}贵人：${L.mbti}`,
  };
}

function lotView(r) {
  const ready = r.interp != null;
  const i = r.interp || { text: '', parts: [], plainText: '', plainParts: [], summary: '' };
  const nc = r.numerology;
  const is = (c) => r.category === c;
  const L = r.lot;
  const blankLot = { lot_index: 0, lot_index_cn: '', lot_poem: [], lot_poem_interpretation: [], full_text: '' };
  const guanyin = is('Guanyin') ? { ...L, full_text: [...L.lot_poem, ...L.lot_poem_explanation, L.lot_story].join('\n') }
    : { ...blankLot, lot_name: '', lot_goodness: '', lot_locate: '', lot_poem_explanation: [], lot_opportunity: [], lot_story: '' };
  const jp = is('Jp') ? { ...L, full_text: [...L.lot_poem, L.lot_poem_explanation, L.lot_meaning].join('\n') }
    : { ...blankLot, lot_fortune: '', lot_poem_explanation: '', lot_meaning: '' };
  const mbti = is('Mbti') ? { ...L, full_text: `${L.mbti}：${L.introduction}` }
    : { mbti: '', relevant_job: '', character_summary: [], introduction: '', full_text: '' };
  const taro = is('Taro') ? L.map((c) => ({
    lot_index: c.lot_index, lot_index_cn: c.lot_index_cn, lot_position: c.reversed ? '逆位' : '正位',
    lot_keywords: c.reversed ? c.reversed_keywords : c.upright_keywords,
    upright_keywords: c.upright_keywords, reversed_keywords: c.reversed_keywords,
    lot_meaning: c.lot_meaning, lot_meaning_brief: c.lot_meaning_brief,
    lot_card_image: cardImage(`taro/${c.lot_index}.png`, 'taro' + c.lot_index),
    full_text: `${c.lot_index_cn}（${c.reversed ? '逆位' : '正位'}）：${c.lot_meaning}`,
  })) : [];
  const img = (c) => (is(c) ? r.cardImgUrl : '');
  const base = (c) => ({ lot_subject: is(c) ? r.subject : '', numerology_context: nc, lot_interpretation: is(c) ? i.text : '', lot_interpretation_parts: is(c) ? i.parts : [], card_img_url: img(c) });
  return {
    id: r.id, user_id: r.userId, lot_subject: r.subject, lot_category: r.category,
    lot_context: `${D.categoryNames[r.category]}·${r.desc}${ready ? '' : '（解签中）'}`,
    record_text: r.recordText,
    guanyin_lot_record_context: { ...base('Guanyin'), guanyin_lot: guanyin, lot_plain_interpretation: is('Guanyin') ? i.plainText : '', lot_plain_interpretation_parts: is('Guanyin') ? i.plainParts : [] },
    taro_lot_record_context: { ...base('Taro'), taro_lots: taro },
    jp_lot_record_context: { ...base('Jp'), jp_lot: jp, lot_plain_interpretation: is('Jp') ? i.plainText : '', lot_plain_interpretation_parts: is('Jp') ? i.plainParts : [] },
    mbti_lot_record_context: { ...base('Mbti'), mbti_lot: mbti, lot_conclusion_summary: is('Mbti') ? i.summary : '' },
    created_at: iso(r.createdAt), updated_at: iso(r.updatedAt),
  };
}

function page(p, list) {
  const num = Math.max(1, parseInt(p.get('page_num'), 10) || 1);
  const size = Math.max(1, parseInt(p.get('page_size'), 10) || 10);
  return { total: list.length, list: list.slice((num - 1) * size, num * size) };
}

function filterByDate(p, list) {
  const start = dateArg(p, 'start_date', false), end = dateArg(p, 'end_date', true);
  return list.filter((x) => (start == null || x.createdAt >= start) && (end == null || x.createdAt <= end));
}

// ---- orders ----
function blankTrade() {
  return {
    mchid: '', appid: '', out_trade_no: '', transaction_id: '', trade_type: '', trade_state: '', trade_state_desc: '',
    bank_type: '', attach: '', success_time: '', payer: { openid: '' },
    amount: { total: 0, payer_total: 0, currency: '', payer_currency: '' },
  };
}
function blankRefund() {
  return {
    refund_id: '', out_refund_no: '', transaction_id: '', out_trade_no: '', channel: '', user_received_account: '',
    success_time: '', create_time: '', status: '', funds_account: '',
    amount: { total: 0, refund: 0, from: [], payer_total: 0, payer_refund: 0, settlement_refund: 0, settlement_total: 0, discount_refund: 0, currency: '', refund_fee: 0 },
  };
}
function blankRefundResult() {
  return {
    mchid: '', transaction_id: '', out_trade_no: '', refund_id: '', out_refund_no: '', refund_status: '', success_time: '',
    user_received_account: '', amount: { total: 0, payer_total: 0, currency: '', payer_currency: '' },
  };
}
function blankApple() {
  return {
    apple_notify: {
      id: '', notification_type: '', notification_uuid: '', app_apple_id: 0, bundle_id: '', bundle_version: '', environment: '',
      version: '', signed_date: 0, product_id: '', quantity: 0, type: '', transaction_id: '', original_transaction_id: '',
      app_transaction_id: '', price: 0, currency: '', created_at: '', updated_at: '',
    },
    apple_device_transaction_info: {
      appTransactionId: '', bundleId: '', currency: '', deviceVerification: '', deviceVerificationNonce: '', environment: '',
      inAppOwnershipType: '', originalPurchaseDate: 0, originalTransactionId: '', price: 0, productId: '', purchaseDate: 0,
      quantity: 0, signedDate: 0, storefront: '', storefrontId: '', transactionId: '', transactionReason: '', type: '',
    },
  };
}

function orderView(o) {
  return {
    id: o.id, user_id: o.userId, product_purchase_item: o.item, product_amount: o.amount, product_description: o.desc,
    order_status: 0, order_price: o.price, order_number: o.number, pay_channel: o.channel, pay_time: '', refund_time: '',
    wechat_mini_pay_context: {
      app_id: '', open_id: '', description: '', out_trade_no: '', amount: 0,
      prepay_response: { prepay_id: '', app_id: '', time_stamp: '', nonce_str: '', package: '', sign_type: '', pay_sign: '' },
      trade_result: blankTrade(), refund_response: blankRefund(), refund_result: blankRefundResult(),
    },
    wechat_app_pay_context: {
      app_id: o.appId, description: o.desc, out_trade_no: o.number, amount: o.price, prepay_response: o.prepay,
      trade_result: blankTrade(), refund_response: blankRefund(), refund_result: blankRefundResult(),
    },
    apple_pay_app_pay_context: blankApple(),
    system_remark: '', created_at: iso(o.createdAt), updated_at: iso(o.createdAt),
  };
}

// ---- REST routes: pub = no account needed; str = data is a String, so a refusal sends "" ----
const routes = {
  '/windflow/user/sendCode': { pub: true, str: true, fn(p) {
    const phone = String(p.get('phone') || '').trim();
    if (!/^\+?\d{6,15}$/.test(phone)) refuse(400, '手机号格式不正确');
    const code = String(crypto.randomInt(1000000)).padStart(6, '0');
    smsCodes.set(phone, { code, expires: Date.now() + 5 * 60 * 1000 });
    console.log(`SMS code for ${phone}: ${code}`);
    return '验证码已发送';
  } },
  '/windflow/user/loginByPhoneAndCode': { pub: true, fn(p, _u, req) {
    const phone = String(p.get('phone') || '').trim(), code = String(p.get('code') || '').trim();
    const sent = smsCodes.get(phone);
    if (!sent || sent.expires < Date.now() || sent.code !== code) refuse(400, '验证码错误或已过期');
    smsCodes.delete(phone);
    let u = [...users.values()].find((x) => x.phone === phone);
    if (!u) {
      const now = Date.now();
      u = { id: uuid(), phone, nickname: '', avatar: '', gender: 0, birthDate: '', birthAddress: '', invitationCode: newInvitationCode(),
        balance: {}, granted: {}, createdAt: now, updatedAt: now };
      grant(u, D.newUserBalance);
      users.set(u.id, u);
    }
    u.lastLoginTime = Date.now();
    u.lastLoginIp = String(req.socket.remoteAddress || '').replace(/^::ffff:/, '');
    const token = crypto.randomBytes(24).toString('hex');
    tokens.set(token, u.id);
    return { token, user: userView(u) };
  } },
  '/windflow/user/queryUserInfo': { fn: (p, u) => userView(u) },
  '/windflow/user/updateUserInfo': { fn(p, u) {
    const gender = Number(p.get('gender'));
    if (!Number.isInteger(gender) || gender < 0 || gender > 4) refuse(400, '性别取值不正确');
    const bd = p.get('birth_date');
    let birthDate = u.birthDate;
    if (bd !== undefined && bd !== '') {
      const d = parseLocal(bd) || refuse(400, '出生日期格式不正确');
      const t = d.date, z = (n) => String(n).padStart(2, '0');
      birthDate = `${t.getFullYear()}-${z(t.getMonth() + 1)}-${z(t.getDate())}T${z(t.getHours())}:${z(t.getMinutes())}:${z(t.getSeconds())}`;
    }
    if (p.get('nickname') !== undefined) u.nickname = String(p.get('nickname')).trim();
    if (p.get('birth_address') !== undefined) u.birthAddress = String(p.get('birth_address'));
    u.gender = gender;
    u.birthDate = birthDate;
    u.updatedAt = Date.now();
    return userView(u);
  } },
  '/windflow/user/updateAvatar': { str: true, fn(p, u) {
    const avatar = String(p.get('avatar') || '').trim();
    if (!avatar) refuse(400, '头像地址为空');
    u.avatar = avatar;
    u.updatedAt = Date.now();
    return avatar;
  } },
  '/windflow/user/queryExchangeCodeUsage': { fn: (p, u) => ({ usage_count: invites.filter((x) => x.inviterId === u.id).length }) },
  '/windflow/user/deleteAccount': { str: true, fn(p, u) {
    for (const [t, id] of tokens) if (id === u.id) tokens.delete(t);
    users.delete(u.id);
    const mine = (x) => x.userId === u.id;
    lots = lots.filter((x) => !mine(x)); chats = chats.filter((x) => !mine(x));
    orders = orders.filter((x) => !mine(x)); opinions = opinions.filter((x) => x.user_id !== u.id);
    return '账号已注销';
  } },

  '/windflow/system/getAppConfig': { pub: true, fn(p) {
    const platform = p.get('platform') || 'android';
    const web = (name) => `${API}/windflow/web/${name}`;
    return {
      app_version: { id: `${platform}-${D.appVersion.version_number}`, platform, download_url: web('download'), ...D.appVersion },
      flow_function_open_config: D.flowConfig,
      east_page_config: D.eastPage,
      web_url_config: {
        user_agreement_page_url: web('user-agreement'), privacy_policy_page_url: web('privacy-policy'),
        membership_agreement_page_url: web('membership-agreement'), license_page_url: web('license'),
      },
    };
  } },
  '/pyservice/lunarMood': { pub: true, fn(p) {
    const now = new Date(), d = p.get('d');
    if (!d) return lunarMood(now);
    const t = (parseLocal(d) || refuse(400, '日期格式不正确'));
    if (!t.hasTime) t.date.setHours(now.getHours(), now.getMinutes(), now.getSeconds());
    return lunarMood(t.date);
  } },
  '/pyservice/lunarOnlyDate': { pub: true, str: true, fn(p) {
    const d = p.get('d');
    const date = d ? (parseLocal(d) || refuse(400, '日期格式不正确')).date : new Date();
    return lunar(date).pillars.map((x, i) => pillarName(x) + '年月日时'[i]).join(' ');
  } },
  '/windflow/system/getOssToken': { raw: true, fn() {
    const accessKeyId = 'STS.' + crypto.randomBytes(12).toString('hex');
    const securityToken = crypto.randomBytes(48).toString('base64');
    const expires = Date.now() + 3600 * 1000;
    stsTokens.set(securityToken, { accessKeyId, expires });
    return { code: 200, StatusCode: 200, AccessKeyId: accessKeyId, AccessKeySecret: crypto.randomBytes(20).toString('base64'), SecurityToken: securityToken, Expiration: iso(expires) };
  } },
  '/windflow/system/submitOpinion': { str: true, fn(p, u) {
    const content = String(p.get('content') || '').trim();
    if (!content) refuse(400, '反馈内容不能为空');
    const now = iso(Date.now());
    const o = { id: uuid(), user_id: u.id, content, images: p.all('images').filter(Boolean), contact: String(p.get('contact') || ''),
      dealt: 0, handler: '', handle_result: '', created_at: now, updated_at: now };
    opinions.push(o);
    return o.id;
  } },

  '/windflow/lot/addLotRecord': { fn(p, u) {
    const subject = String(p.get('lot_subject') || '').trim();
    const category = CATEGORIES[String(p.get('lot_category') || '').toLowerCase()];
    if (!subject) refuse(400, '请选择所问之事');
    if (!category) refuse(400, '未知的抽签类别');
    if ((u.balance.Lot || 0) < 1) refuse(403, '北风解读次数不足');
    u.balance.Lot -= 1;
    u.updatedAt = Date.now();
    const lot = draw(category);
    const desc = D.subjects[subject] || subject;
    const id = uuid();
    const recordText = category === 'Guanyin' ? `${lot.lot_index_cn}《${lot.lot_name}》${lot.lot_goodness}`
      : category === 'Jp' ? `${lot.lot_index_cn} ${lot.lot_fortune}`
        : category === 'Mbti' ? `${lot.mbti} ${lot.character_summary.join('、')}`
          : lot.map((c) => `${c.lot_index_cn}${c.reversed ? '逆位' : '正位'}`).join('、');
    const r = { id, userId: u.id, subject, desc, category, lot, numerology: numerologyContext(u), polls: 0, interp: null,
      recordText: `问${desc}：${recordText}`, cardImgUrl: cardImage(`lot-cards/${id}.png`, id), createdAt: Date.now(), updatedAt: Date.now() };
    lots.push(r);
    return lotView(r);
  } },
  // the interpretation is ready from the second detail query on, or after a few seconds
  '/windflow/lot/queryLotRecordDetailInfo': { fn(p, u) {
    const r = lots.find((x) => x.id === p.get('id') && x.userId === u.id) || refuse(404, '抽签记录不存在');
    r.polls += 1;
    if (!r.interp && (r.polls >= 2 || Date.now() - r.createdAt > 5000)) {
      r.interp = interpret(r);
      r.updatedAt = Date.now();
    }
    return lotView(r);
  } },
  '/windflow/lot/queryLotRecordByPage': { fn(p, u) {
    const kw = String(p.get('keyword') || '').trim();
    const list = filterByDate(p, lots.filter((x) => x.userId === u.id))
      .filter((x) => !kw || [x.recordText, x.desc, D.categoryNames[x.category]].some((s) => s.includes(kw)))
      .sort((a, b) => b.createdAt - a.createdAt);
    const pg = page(p, list);
    return { total: pg.total, list: pg.list.map(lotView) };
  } },

  '/pyservice/getChatQueryHints': { pub: true, fn(p) {
    const mode = p.get('chat_mode'), subject = p.get('subject') || '';
    if (!D.queryHints[mode]) refuse(400, '未知的对话角色');
    const viewed = p.all('viewed_query_hints');
    const count = Math.min(20, Math.max(1, parseInt(p.get('request_count'), 10) || 5));
    const pool = [...new Set([...(D.subjectHints[subject] || []), ...D.queryHints[mode]])];
    const unseen = pool.filter((h) => !viewed.includes(h));
    const reset = unseen.length < count;
    return { reset, query_hints: (reset ? pool : unseen).slice(0, count) };
  } },
  '/pyservice/getChatQueryHintCards': { pub: true, fn: () => D.hintCards.map((c) => ({ ...c, query_hints: D.subjectHints[c.subject] || [] })) },
  '/windflow/chat/queryChatRecordByPage': { fn(p, u) {
    const kw = String(p.get('keyword') || '').trim(), mode = p.get('chat_mode') || '';
    const list = filterByDate(p, chats.filter((c) => c.userId === u.id))
      .filter((c) => !mode || (c.rounds[0] && c.rounds[0].chat_mode === mode))
      .filter((c) => !kw || c.title.includes(kw) || c.rounds.some((r) => r.query.includes(kw) || r.response.includes(kw)))
      .sort((a, b) => b.updatedAt - a.updatedAt);
    const pg = page(p, list);
    return { total: pg.total, list: pg.list.map(chatView) };
  } },
  '/windflow/chat/queryChatRecordDetailInfo': { fn(p, u) {
    const id = p.get('id'), sid = p.get('session_id');
    const c = chats.find((x) => x.userId === u.id && (id ? x.id === id : sid && x.sessionId === sid)) || refuse(404, '对话记录不存在');
    return chatView(c);
  } },

  '/windflow/order/createOrder': { fn(p, u) {
    const item = p.get('product_purchase_item'), product = D.products[item] || refuse(400, '未知的商品');
    if (p.get('pay_channel') !== 'app-wechat') refuse(400, '不支持的支付渠道');
    let ctx;
    try { ctx = JSON.parse(p.get('pay_context') || ''); } catch (e) { refuse(400, '支付参数不正确'); }
    const appId = String((ctx && ctx.app_id) || '');
    if (!appId) refuse(400, '支付参数缺少 app_id');
    const now = new Date(), z = (n) => String(n).padStart(2, '0');
    const number = `WF${now.getFullYear()}${z(now.getMonth() + 1)}${z(now.getDate())}${z(now.getHours())}${z(now.getMinutes())}${z(now.getSeconds())}${String(crypto.randomInt(1e6)).padStart(6, '0')}`;
    const prepay = { prepay_id: 'wx' + crypto.randomBytes(14).toString('hex'), partner_id: MCH_ID, time_stamp: String(Math.floor(now / 1000)),
      nonce_str: crypto.randomBytes(16).toString('hex'), package: 'Sign=WXPay' };
    const signed = `appid=${appId}&noncestr=${prepay.nonce_str}&package=${prepay.package}&partnerid=${MCH_ID}&prepayid=${prepay.prepay_id}&timestamp=${prepay.time_stamp}`;
    prepay.sign = crypto.createHmac('sha256', PAY_KEY).update(signed).digest('hex').toUpperCase();
    const o = { id: uuid(), userId: u.id, item, amount: product.amount, desc: product.desc, price: product.price, number,
      channel: 'app-wechat', appId, prepay, createdAt: now.getTime() };
    orders.push(o);
    return orderView(o);
  } },
  '/windflow/order/queryOrderByPage': { fn(p, u) {
    const pg = page(p, orders.filter((o) => o.userId === u.id).sort((a, b) => b.createdAt - a.createdAt));
    return { total: pg.total, list: pg.list.map(orderView) };
  } },
  '/windflow/order/consumeExchangeCode': { str: true, fn(p, u) {
    const code = String(p.get('exchange_code') || '').trim().toUpperCase();
    if (!code) refuse(400, '请输入邀请码');
    const inviter = [...users.values()].find((x) => x.invitationCode === code) || refuse(404, '邀请码不存在');
    if (inviter.id === u.id) refuse(400, '不能使用自己的邀请码');
    if (invites.some((x) => x.inviteeId === u.id)) refuse(400, '已经使用过邀请码');
    invites.push({ inviterId: inviter.id, inviteeId: u.id, channel: String(p.get('consume_channel') || ''), at: Date.now() });
    grant(u, D.inviteReward);
    grant(inviter, D.inviteReward);
    return '兑换成功';
  } },
};

function chatView(c) {
  return {
    id: c.id, user_id: c.userId, session_id: c.sessionId, chat_summary: { title: c.title },
    chat_round_list: c.rounds, created_at: iso(c.createdAt), updated_at: iso(c.updatedAt),
  };
}

// ---- socket.io chat: "message" in (ChatMsgSocketData as JSON), "response" out (ChatMsg as JSON) ----
const sleep = (ms) => new Promise((r) => setTimeout(r, ms));
const section = (type, data) => ({ section_type: type, section_data: JSON.stringify(data) });

async function onChatMessage(socket, raw) {
  let m;
  try { m = typeof raw === 'string' ? JSON.parse(raw) : raw; } catch (e) { return; }
  const msg = m && m.chat_msg;
  if (!msg || !msg.query_uuid) return;
  const msgId = uuid();
  const emit = (sections, finish) => socket.emit('response', JSON.stringify({
    session_id: msg.session_id, query_uuid: msg.query_uuid, chat_mode: msg.chat_mode, role: 'ai',
    msg_id: msgId, msg_sections: sections, is_finish: finish,
  }));
  const u = users.get(tokens.get(m.token));
  const who = D.characters[msg.chat_mode];
  const query = (msg.msg_sections || []).filter((s) => s.section_type === 'TEXT')
    .map((s) => { try { return JSON.parse(s.section_data).text.join(''); } catch (e) { return ''; } }).join('').trim();
  if (!u) return emit([section('TEXT', { text: ['登录已失效，请重新登录后再试。'] })], true);
  if (!who) return emit([section('TEXT', { text: ['未知的对话角色。'] })], true);
  if (!query) return emit([section('TEXT', { text: ['没有收到问题内容。'] })], true);

  const start = Date.now();
  const before = u.balance.Fengling || 0;
  const cost = who.paid ? 20 + Math.min(20, Math.floor([...query].length / 5)) : 0;
  if (cost > before) return emit([section('BUY', {})], true);

  const thinking = [`读到你的问题：「${[...query].slice(0, 12).join('')}」`, `${who.name}正在整理思路`, '准备给出答复'];
  emit([section('THINKING', { text: thinking })], false);
  await sleep(50);
  const thought = Date.now();
  // the reply restates the question: there is no language model behind this stand-in
  const paragraphs = [`你问的是：「${query}」。`, `这是本地替身服务的答复，没有接入语言模型；${who.name}收到的问题共${[...query].length}个字。`];
  const chunks = paragraphs.map((t) => [...t].reduce((acc, ch, i) => { if (i % 8 === 0) acc.push(''); acc[acc.length - 1] += ch; return acc; }, []));
  const shown = [];
  for (const frags of chunks) {
    shown.push([]);
    for (const f of frags) {
      shown[shown.length - 1].push(f);
      emit(shown.map((t) => section('TEXT', { text: [...t] })), false);
      await sleep(10);
    }
  }
  if (!users.has(u.id)) return;
  u.balance.Fengling = before - cost;
  u.updatedAt = Date.now();
  let c = chats.find((x) => x.userId === u.id && x.sessionId === msg.session_id);
  if (!c) {
    c = { id: uuid(), userId: u.id, sessionId: msg.session_id, title: query, rounds: [], createdAt: start };
    chats.push(c);
  }
  const zero = { qwen_turbo_input: 0, qwen_turbo_output: 0, qwen_plus_input: 0, qwen_plus_output: 0, qwen_max_input: 0, qwen_max_output: 0,
    qwen_qwq_input: 0, qwen_qwq_output: 0, deepseek_r1_input: 0, deepseek_r1_output: 0 };
  c.rounds.push({
    query_uuid: msg.query_uuid, chat_mode: msg.chat_mode, query, query_msg_id: msg.msg_id || '', thinking: thinking.join('\n'),
    response: paragraphs.join(''), response_msg_id: msgId, response_chunks: chunks, query_at: iso(start),
    think_time_consume: thought - start, response_time_consume: Date.now() - thought, chat_round_tag: '',
    usage: { ...zero, fengling_balance_cost: cost, user_before_fengling_balance: before, user_after_fengling_balance: before - cost },
  });
  c.updatedAt = Date.now();
  const final = chunks.map((t) => section('TEXT', { text: t }));
  if (who.paid) final.push(section('FENGLING_CONSUME', { current_balance_cost: cost, remaining_balance: before - cost }));
  emit(final, true);
}

// ---- object store (Aliyun OSS style): PUT with an issued STS security token, GET back ----
const etag = (bytes) => `"${crypto.createHash('md5').update(bytes).digest('hex').toUpperCase()}"`;

function png(w, h, fill, border) {
  const raw = Buffer.alloc((w * 3 + 1) * h);
  for (let y = 0; y < h; y++) {
    for (let x = 0; x < w; x++) {
      const c = x < 10 || y < 10 || x >= w - 10 || y >= h - 10 ? border : fill;
      c.forEach((v, k) => { raw[y * (w * 3 + 1) + 1 + x * 3 + k] = v; });
    }
  }
  const chunk = (type, data) => {
    const len = Buffer.alloc(4), crc = Buffer.alloc(4), td = Buffer.concat([Buffer.from(type), data]);
    len.writeUInt32BE(data.length);
    crc.writeUInt32BE(zlib.crc32(td));
    return Buffer.concat([len, td, crc]);
  };
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(w, 0); ihdr.writeUInt32BE(h, 4); ihdr[8] = 8; ihdr[9] = 2;
  return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ihdr), chunk('IDAT', zlib.deflateSync(raw)), chunk('IEND', Buffer.alloc(0))]);
}

function ossError(res, status, code, message, host) {
  const id = crypto.randomBytes(12).toString('hex').toUpperCase();
  res.writeHead(status, { 'Content-Type': 'application/xml', 'x-oss-request-id': id });
  res.end(`<?xml version="1.0" encoding="UTF-8"?>\n<Error><Code>${code}</Code><Message>${message}</Message><RequestId>${id}</RequestId><HostId>${host}</HostId></Error>`);
}

function objectStore(req, res, host, body) {
  // virtual-hosted: windflow.oss.service.example/<key>; path style: oss.service.example/windflow/<key>;
  // custom domain (the SDK's default for a non-Aliyun endpoint): oss.service.example/<key>
  let key = decodeURIComponent(new URL(req.url, 'https://' + host).pathname).replace(/^\/+/, '');
  if (host === OSS_HOST) {
    if (key.startsWith(BUCKET + '/')) key = key.slice(BUCKET.length + 1);
  } else if (host !== `${BUCKET}.${OSS_HOST}`) {
    return ossError(res, 404, 'NoSuchBucket', 'The specified bucket does not exist.', host);
  }
  if (!key) return ossError(res, 400, 'InvalidObjectName', 'The object key is empty.', host);
  if (req.method === 'PUT') {
    const sts = stsTokens.get(req.headers['x-oss-security-token']);
    if (!sts) return ossError(res, 403, 'InvalidAccessKeyId', 'The security token you provided is invalid.', host);
    if (sts.expires < Date.now()) return ossError(res, 403, 'SecurityTokenExpired', 'The security token you provided has expired.', host);
    const auth = /^OSS ([^:]+):/.exec(req.headers.authorization || '');
    if (auth && auth[1] !== sts.accessKeyId) return ossError(res, 403, 'InvalidAccessKeyId', 'The AccessKeyId does not match the security token.', host);
    const obj = { bytes: body, type: req.headers['content-type'] || 'application/octet-stream', etag: etag(body) };
    objects.set(key, obj);
    res.writeHead(200, { ETag: obj.etag, 'x-oss-request-id': crypto.randomBytes(12).toString('hex').toUpperCase(), 'Content-Length': 0 });
    return res.end();
  }
  if (req.method === 'GET' || req.method === 'HEAD') {
    const obj = objects.get(key);
    if (!obj) return ossError(res, 404, 'NoSuchKey', 'The specified key does not exist.', host);
    res.writeHead(200, { 'Content-Type': obj.type, 'Content-Length': obj.bytes.length, ETag: obj.etag });
    return res.end(req.method === 'GET' ? obj.bytes : undefined);
  }
  return ossError(res, 405, 'MethodNotAllowed', 'The specified method is not allowed.', host);
}

// ---- HTTP plumbing ----
function params(url, req, body) {
  const q = url.searchParams;
  let json = {}, form = new URLSearchParams();
  if (/json/.test(req.headers['content-type'] || '')) {
    try { json = JSON.parse(body.toString('utf8') || '{}') || {}; } catch (e) { json = {}; }
  } else if (body.length) {
    form = new URLSearchParams(body.toString('utf8'));
  }
  return {
    get: (k) => (json[k] !== undefined ? json[k] : form.has(k) ? form.get(k) : q.has(k) ? q.get(k) : undefined),
    all: (k) => (Array.isArray(json[k]) ? json[k] : [...form.getAll(k), ...q.getAll(k)]),
  };
}

function sendJson(res, obj, status = 200) {
  const text = JSON.stringify(obj);
  res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': Buffer.byteLength(text) });
  res.end(text);
}

function handle(req, res) {
  const chunks = [];
  req.on('data', (c) => chunks.push(c));
  req.on('end', () => {
    const body = Buffer.concat(chunks);
    const host = String(req.headers.host || '').replace(/:\d+$/, '').toLowerCase();
    try {
      if (host.endsWith(OSS_HOST)) return objectStore(req, res, host, body);
      const url = new URL(req.url, 'https://' + (host || 'api.service.example'));
      const pageName = /^\/windflow\/web\/([\w-]+)$/.exec(url.pathname);
      if (pageName && D.webPages[pageName[1]]) {
        const title = D.webPages[pageName[1]];
        res.writeHead(200, { 'Content-Type': 'text/html; charset=utf-8' });
        return res.end(`<!doctype html><html><head><meta charset="utf-8"><title>${title}</title></head><body><h1>${title}</h1><p>信风Flow 本地替身服务的页面。</p></body></html>`);
      }
      const route = routes[url.pathname];
      if (!route) return sendJson(res, { code: 404, msg: `no such endpoint: ${url.pathname}`, data: null }, 404);
      const token = String(req.headers.authorization || '').replace(/^Bearer\s+/i, '').trim();
      const user = users.get(tokens.get(token));
      if (!route.pub && !user) {
        if (route.raw) return sendJson(res, { code: 401, StatusCode: 401, AccessKeyId: '', AccessKeySecret: '', SecurityToken: '', Expiration: '' });
        return sendJson(res, { code: 401, msg: '登录已失效，请重新登录', data: route.str ? '' : null });
      }
      try {
        const data = route.fn(params(url, req, body), user, req);
        return sendJson(res, route.raw ? data : { code: 200, msg: 'success', data });
      } catch (e) {
        if (!(e instanceof ApiError)) throw e;
        return sendJson(res, { code: e.code, msg: e.message, data: route.str ? '' : null });
      }
    } catch (e) {
      console.error(e);
      return sendJson(res, { code: 500, msg: String(e.message || e), data: null }, 500);
    }
  });
}

const server = https.createServer({
  key: fs.readFileSync(path.join(certDir, 'key.pem')),
  cert: fs.readFileSync(path.join(certDir, 'cert.pem')),
}, handle);
const io = new Server(server, { path: '/pyservice/ai', allowEIO3: true, maxHttpBufferSize: 1e6 });
io.on('connection', (socket) => socket.on('message', (raw) => onChatMessage(socket, raw).catch((e) => console.error(e))));
server.listen(port, process.env.STUB_IP || '127.0.0.1', () => console.log('stub server listening'));
