#!/usr/bin/env python3
"""Stand-in for the app's back end, which can't be had here.

Answers the two requests that LoginSyncRunnable sends, POST /sharedPreferences and
POST /chapterPercentage (form fields token and apiKey), from the per-user data in
backend_data.json beside this file, keyed by the user's token. A request with no apiKey
gets HTTP 403, one with a token it doesn't know gets HTTP 401. Each request is printed as a
line "path token apiKey" on standard output, after a first line that says where it listens.

Usage: python3 stubs/backend.py [port]   (default 8080; listens on localhost)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "backend_data.json")
ANSWERS = {"/sharedPreferences": "shared_preferences", "/chapterPercentage": "chapter_percentage"}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        fields = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode(), keep_blank_values=True).items()}
        print(self.path, fields.get("token"), fields.get("apiKey"), flush=True)
        with open(DATA_FILE) as f:
            users = json.load(f)
        if self.path not in ANSWERS:
            return self.send_error(404)
        if not fields.get("apiKey"):
            return self.send_error(403, "apiKey missing")
        user = users.get(fields.get("token"))
        if user is None:
            return self.send_error(401, "unknown token")
        body = json.dumps(user[ANSWERS[self.path]]).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(("localhost", port), Handler)
    print(f"backend stub listening on http://localhost:{port}/", flush=True)
    server.serve_forever()
