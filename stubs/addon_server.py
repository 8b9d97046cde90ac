#!/usr/bin/env python3
"""Stand-in for the add-on web API that ApiService calls (its real server can't be had here).

Serves the add-ons in the data folder beside this file, one folder per add-on, named by its id and
holding name.txt, thumb.png, page.html and files/ with its downloads:
  GET  .../addons_list.php    -> [{id, name, thumb_name}]
  POST .../addons_detail.php  (form field id) -> {id, name, htmlfile, files: [{filename, downloadName}]},
                                 404 for an unknown id
  GET  /data/<id>/<file>      -> the file, with its Content-Length
Every address it answers is an absolute URL on itself, built from the request's Host header.
usage: addon_server.py [port] [host]   (default 8080 on 127.0.0.1)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, unquote, urlparse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")


def addon_ids():
    return sorted(d for d in os.listdir(DATA) if os.path.isdir(os.path.join(DATA, d)))


class Handler(BaseHTTPRequestHandler):
    def url(self, *parts):
        return "http://%s/data/%s" % (self.headers["Host"], "/".join(quote(p) for p in parts))

    def name(self, addon_id):
        with open(os.path.join(DATA, addon_id, "name.txt"), encoding="utf-8") as f:
            return f.read().strip()

    def send(self, status, body, content_type="application/json"):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = unquote(urlparse(self.path).path)
        if path.endswith("/addons_list.php"):
            items = [{"id": i, "name": self.name(i), "thumb_name": self.url(i, "thumb.png")} for i in addon_ids()]
            return self.send(200, json.dumps(items).encode())
        file = os.path.normpath(os.path.join(DATA, path[len("/data/"):]))
        if path.startswith("/data/") and file.startswith(DATA + os.sep) and os.path.isfile(file):
            kind = "text/html" if file.endswith(".html") else "image/png" if file.endswith(".png") else "application/octet-stream"
            with open(file, "rb") as f:
                return self.send(200, f.read(), kind)
        self.send(404, b"not found", "text/plain")

    def do_POST(self):
        form = parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode())
        addon_id = form.get("id", [""])[0]
        if not urlparse(self.path).path.endswith("/addons_detail.php") or addon_id not in addon_ids():
            return self.send(404, b"not found", "text/plain")
        files = sorted(os.listdir(os.path.join(DATA, addon_id, "files")))
        detail = {"id": addon_id, "name": self.name(addon_id), "htmlfile": self.url(addon_id, "page.html"),
                  "files": [{"filename": self.url(addon_id, "files", f), "downloadName": f} for f in files]}
        self.send(200, json.dumps(detail).encode())


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    host = sys.argv[2] if len(sys.argv) > 2 else "127.0.0.1"
    print("add-on stub server on http://%s:%d/" % (host, port), flush=True)
    ThreadingHTTPServer((host, port), Handler).serve_forever()
