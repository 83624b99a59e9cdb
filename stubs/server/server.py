"""Stand-in for the app's content server (not available here): the one JSON API that every
app.<host>/api/... URL of the app names, reached through the JVM's http.proxyHost/proxyPort.

POST JSON in, {"code": 1, "data": ...} out. State lives in memory and starts fresh from
seed.json at each run. Cover images are solid-colour PNGs of the size their item names.

Usage: python3 server.py PORT
"""
import json
import os
import struct
import sys
import time
import uuid
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"), encoding="utf-8") as f:
    SEED = json.load(f)
CONTENTS = SEED["contents"]
COMMENTS = SEED["comments"]
PRAISES = set()  # (commentId, userId)
COLOURS = {1: (0x42, 0x85, 0xF4), 2: (0xE9, 0x1E, 0x63), 3: (0xFF, 0x98, 0x00), 4: (0x9C, 0x27, 0xB0), 5: (0x4C, 0xAF, 0x50)}


def item(content):
    return {k: v for k, v in content.items() if k != "content"}


def page_of(rows, body):
    page = max(int(body.get("page", 1)), 1)
    size = max(int(body.get("pageSize", 10)), 1)
    return {"total": len(rows), "currentPage": page, "pageSize": size,
            "pageTotal": (len(rows) + size - 1) // size,
            "list": rows[(page - 1) * size:page * size]}


def content_list(body):
    kind = int(body.get("type", 0))
    search = body.get("search") or ""
    rows = [item(c) for c in CONTENTS if (kind == 0 or c["type"] == kind) and search in c["title"]]
    return page_of(rows, body)


def content_detail(body):
    for c in CONTENTS:
        if c["contentId"] == body.get("contentId"):
            return c
    return None


def comment_list(body):
    user = body.get("userId")
    rows = [dict(c, isPraise=1 if (c["commentId"], user) in PRAISES else 0)
            for c in COMMENTS if c["contentId"] == body.get("contentId")]
    return page_of(rows, body)


def comment_add(body):
    if not body.get("comment") or content_detail(body) is None:
        return None
    comment = {"commentId": uuid.uuid4().hex, "contentId": body["contentId"],
               "userNickname": "用户" + str(body.get("userId", ""))[:4], "comment": body["comment"],
               "praiseTotal": "0", "createDateString": time.strftime("%Y-%m-%d %H:%M"), "isTop": 0}
    COMMENTS.insert(0, comment)
    return {"commentId": comment["commentId"]}


def comment_praise(body):
    key = (body.get("commentId"), body.get("userId"))
    for c in COMMENTS:
        if c["commentId"] == key[0] and key[1] and key not in PRAISES:
            PRAISES.add(key)
            c["praiseTotal"] = str(int(c["praiseTotal"]) + 1)
            return {"praiseTotal": c["praiseTotal"]}
    return None


ROUTES = {"/api/content/list": content_list, "/api/content/detail": content_detail,
          "/api/comment/list": comment_list, "/api/comment/add": comment_add,
          "/api/comment/praise": comment_praise}


def png(width, height, rgb):
    row = b"\x00" + bytes(rgb) * width
    chunk = lambda kind, data: (struct.pack(">I", len(data)) + kind + data
                                + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * height)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def send(self, status, data, kind):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        route = ROUTES.get(urlsplit(self.path).path)
        if route is None:
            return self.send(404, b"", "text/plain")
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
            data = route(body)
        except (ValueError, TypeError):
            data = None
        reply = {"code": 1, "data": data} if data is not None else {"code": 0, "msg": "bad request"}
        self.send(200, json.dumps(reply, ensure_ascii=False).encode("utf-8"), "application/json;charset=UTF-8")

    def do_GET(self):
        path = urlsplit(self.path).path
        for c in CONTENTS:
            if c["coverUrl"] and urlsplit(c["coverUrl"]).path == path:
                size = (c["coverWidth"] or 300, c["coverHeight"] or 200)
                return self.send(200, png(size[0], size[1], COLOURS[c["type"]]), "image/png")
        self.send(404, b"", "text/plain")

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
